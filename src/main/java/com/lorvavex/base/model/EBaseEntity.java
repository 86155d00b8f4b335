/*
 * Gives list entities a Long id, which the adapter returns as item ids.
 */
package com.lorvavex.base.model;

/**
 * 
 * <p>Description: BaseEntity</p>
 * 
 * 
 */
public interface EBaseEntity {
	public Long getId();
}
