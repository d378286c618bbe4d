package com.qd.smreader.favorite.model;

public class NoteItem {
}
