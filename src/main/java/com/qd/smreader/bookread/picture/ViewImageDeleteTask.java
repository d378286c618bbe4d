/*
 * Removes the image at currentIndex from the owner's source and finishes the screen when nothing
 * is left. Otherwise it keeps the index in range, gives every page image a null bitmap and shows
 * currentIndex again.
 */
package com.qd.smreader.bookread.picture;

final class ViewImageDeleteTask implements Runnable {
    final ViewImage owner;

    ViewImageDeleteTask(ViewImage owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void run() {
        this.owner.imageSource.removeImageAt(this.owner.currentIndex);
        if(this.owner.imageSource.getCount() == 0) {
            this.owner.finish();
        }
        else if(this.owner.currentIndex == this.owner.imageSource.getCount()) {
            // Deleting the last of five images, at index 4, leaves four, so the index steps back
            // to 3.
            --this.owner.currentIndex;
        }

        ViewImage.ImageViewTouch[] images = this.owner.pageImages;
        int count = images.length;
        int i;
        for(i = 0; i < count; ++i) {
            images[i].setImageBitmapResetBase(null, true, true);
        }

        this.owner.moveToPage(this.owner.currentIndex);
    }
}
