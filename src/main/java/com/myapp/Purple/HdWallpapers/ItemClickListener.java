/*
 * Lets a cell report a tap upward by its adapter position alone.
 */
package com.myapp.Purple.HdWallpapers;

/**
 * Told when a grid cell is tapped, with the cell's adapter position.
 */
public interface ItemClickListener {
    void openPhotoDetail(int position);
}
