/*
 * Holds the one shared CatalogCache, created when this class is first loaded.
 */
package com.qd.smreader.zone.novelzone;

final class CatalogCacheHolder {

    final static CatalogCache cache = new CatalogCache();

}
