package com.qd.smreader.form.model;

/**
 * A form of the store's pages the reader asks for: the name under which the client config holds
 * the form's address.
 */
public class FormEntry {
    public String key;
}
