package com.qd.smreader.common;

public class BookStore {
}
