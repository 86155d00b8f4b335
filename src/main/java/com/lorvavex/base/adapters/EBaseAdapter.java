/*
 * Serves a list of entities to an Android list view, holding the caller's list by reference and
 * building each row through a subclass's creatView. Reads tolerate a null list by reporting zero
 * items, a null item and id 0. The mutators change the shared list and then call
 * notifyDataSetChanged so the view refreshes.
 */
package com.lorvavex.base.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.lorvavex.base.model.EBaseEntity;

import java.util.List;

/**
 * 
 * Adapers的基类
 * 
 * 
 * 
 */
public abstract class EBaseAdapter<T extends EBaseEntity> extends BaseAdapter {

	protected List<T> datas;

	protected Context mContext;
	protected LayoutInflater mInflater;

	/**
	 * The list is kept, not copied, so outside changes show through but need notifyDataSetChanged
	 * to reach the view.
	 */
	public EBaseAdapter(Context pContext, List<T> pDatas) {
		mContext = pContext;
		datas = pDatas;
		mInflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		int count = 0;
		if (datas != null) {
			count += datas.size();
		}
		return count;
	}


	@Override
	public boolean isEmpty() {
		return getCount() == 0;
	}

	public int getItemCount() {
		return datas != null ? datas.size() : 0;
	}

	@Override
	public T getItem(int pPosition) {
		return datas == null ? null : datas.get(pPosition);
	}

	@Override
	public long getItemId(int pPosition) {
		T item = getItem(pPosition);
		return item == null ? 0 : item.getId();
	}

	/**
	 * Final, so every subclass renders rows only through creatView.
	 */
	@Override
	public final View getView(int pPosition, View pConvertView, ViewGroup pParent) {
		return creatView(pPosition, pConvertView, pParent);
	}

	public abstract View creatView(int pPosition, View pConvertView, ViewGroup pParent);

	
	public List<T> getDatas() {
		return datas;
	}

	public T getData(int pPosition) {
		return datas.get(pPosition);
	}
	
	public void addAll(List<T> pDatas) {
		datas.addAll(pDatas);
		notifyDataSetChanged();
	}
	
	public void clear() {
		datas.clear();
		notifyDataSetChanged();
	}

	public void remove(int pIndex) {
		datas.remove(pIndex);
		notifyDataSetChanged();
	}
}
