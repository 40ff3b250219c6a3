/*
 * Serializable holder for one category's title, cover drawable id and design drawable ids;
 * toString renders the whole object as Gson JSON.
 */
package com.torrenex.model;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One design category: its title, cover drawable and the drawable ids of its designs.
 */
public class DesignCategory implements Serializable {
    public String title;
    public int coverResId;
    public ArrayList<Integer> images;

    /**
     * JSON that Gson parses back into a DesignCategory.
     */
    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
