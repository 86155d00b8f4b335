/*
 * Extends Respon with one extra payload, info, which maps string keys to nested string-keyed maps
 * of arbitrary values.
 */
package com.pelneno.model;

import com.pelneno.http.Respon;

import java.util.HashMap;

public class UserInfomation extends Respon {
    private static final long serialVersionUID = -4006042909544571628L;

    public HashMap<String, HashMap<String, Object>> getInfo() {
        return info;
    }

    public void setInfo(HashMap<String, HashMap<String, Object>> info) {
        this.info = info;
    }

    private HashMap<String, HashMap<String, Object>> info;


}
