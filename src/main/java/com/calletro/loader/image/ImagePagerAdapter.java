/*
 * Base ViewPager adapter that shows a list of image holders, optionally as an endlessly cycling
 * pager and with a right-to-left start position. Subclasses build each page in instantiateItem and
 * call setImage. setImage records the target ImageView under the holder's image id and starts an
 * ImageLoader with this adapter as listener; onTaskComplete later finds the view by that id and
 * sets the drawable. In cyclic mode getCount reports a very large count, pages map back to items
 * through translateCyclicPosition, and getFirstItemPosition gives a start near the middle.
 */
package com.calletro.loader.image;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.calletro.util.OSUtil;
import com.calletro.util.asynctask.AsyncTaskListener;
import com.calletro.util.datastructure.CyclicArrayList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public abstract class ImagePagerAdapter extends PagerAdapter implements ImageLoader.APImageListener {
    /**
     * Page count reported in cyclic mode; large enough that swiping reaches an end only after very
     * many passes.
     */
    protected static final int CYCLIC_SIZE = 1000000;

    protected ArrayList<ImageLoader.ImageHolder> holders;
    protected Context context;
    protected LayoutInflater inflater;
    /**
     * Maps an image id to the ImageView waiting for it; a later setImage with the same id replaces
     * the earlier view.
     */
    protected HashMap<String, ImageView> imageId2Image;
    protected HashMap<Integer, View.OnClickListener> viewId2Listener;
    protected View.OnClickListener itemClickListener, imageClickListener;
    /**
     * Zero, the default from the shorter constructors, makes setImage use unscaled loading.
     */
    protected int mImageHeight, mImageWidth;
    private boolean _isCyclic, _isRTL;
    protected Drawable placeHolder;

    public ImagePagerAdapter(Context context,
                             ArrayList<ImageLoader.ImageHolder> holders) {
        this(context, holders, false);
    }

    public ImagePagerAdapter(Context context,
                             ArrayList<ImageLoader.ImageHolder> holders, int imageWidth, int imageHeight) {
        this(context, holders, false, imageWidth, imageHeight);
    }

    public ImagePagerAdapter(Context context,
                             ArrayList<ImageLoader.ImageHolder> holders, boolean cyclic) {
        this(context, holders, cyclic, 0, 0);
    }

    public ImagePagerAdapter(Context context,
                             ArrayList<ImageLoader.ImageHolder> holders, boolean cyclic, boolean isRTL) {
        this(context, holders, cyclic, 0, 0);
        // Set after delegation because the delegated constructor has no RTL parameter; width and
        // height stay 0.
        _isRTL = isRTL;
    }

    public ImagePagerAdapter(Context context,
                             ArrayList<ImageLoader.ImageHolder> holders, boolean cyclic, int imageWidth, int imageHeight) {
        _isCyclic = cyclic;
        // In cyclic mode the holders are wrapped in a CyclicArrayList; otherwise the caller's list
        // is kept by reference, so setHolders then changes that same list.
        if (_isCyclic) {
            this.holders = new CyclicArrayList<>(holders);
        } else {
            this.holders = holders;
        }
        this.context = context;
        inflater = OSUtil.getLayoutInflater(context);
        imageId2Image = new HashMap<>(holders.size());
        mImageWidth = imageWidth;
        mImageHeight = imageHeight;
    }

    protected void loadImage(ImageLoader.ImageHolder imageHolder) {
        // Uses this adapter as the listener, so the result arrives in onTaskComplete.
        ImageLoader loader = new ImageLoader(this, new ImageLoader.ImageHolder[]{imageHolder});
        loader.loadImages();
    }

    protected void loadImage(ImageLoader.ImageHolder imageHolder,
                             AsyncTaskListener<ImageLoader.ImageHolder[]> imageListener) {
        ImageLoader loader = new ImageLoader(imageListener, imageHolder);
        loader.loadImages();
    }

    protected void loadScaledImage(ImageLoader.ImageHolder imageHolder, int width, int height) {
        ImageLoader loader = new ImageLoader(this, new ImageLoader.ImageHolder[]{imageHolder});
        loader.loadScaledImages(width, height);
    }

    public ImageLoader.ImageHolder getItem(int position) {
        return holders.get(position);
    }

    public void setHolders(List<ImageLoader.ImageHolder> newHolders) {
        holders.clear();
        holders.addAll(newHolders);
    }

    @Override
    public int getCount() {
        // A single item is not cycled: with one holder the real count of 1 is returned even in
        // cyclic mode.
        if (_isCyclic && holders.size() > 1) {
            return CYCLIC_SIZE;
        } else {
            return holders.size();
        }
    }

    /**
     * In order to get RTL / LTR support, The view pager scrolls automatically to the first item:<br />
     * In cyclic mode, it is the middle of the drawn items, and if not cyclic, it is (rtl) size()-1, (ltr) 0
     */
    public int getFirstItemPosition() {
        if (_isCyclic && holders.size() > 1) {
            // position to 'start from' when just initializing an infinite pager
            return CYCLIC_SIZE / 2 / holders.size() * holders.size() - (_isRTL ? 1 : 0);
        } else {
            // Non-cyclic RTL starts on the last item; with no holders this returns -1.
            return _isRTL ? holders.size() - 1 : 0;
        }
    }

    @Override
    public void onTaskStart() {
    }

    @Override
    public void handleException(Exception e) {
        System.out.println(e.toString());
    }

    @Override
    public void onRequestSent(ImageLoader.ImageHolder imageHolder) {
    }

    @Override
    public void onTaskComplete(ImageLoader.ImageHolder[] imageHolders) {
        // Only the first holder is read, matching the single-holder arrays built by loadImage and
        // loadScaledImage.
        String imageId = imageHolders[0].getImageId();
        Drawable drawable = imageHolders[0].getDrawable();
        imageId2Image.get(imageId).setImageDrawable(drawable);
    }

    public void setImage(ImageLoader.ImageHolder item, ImageView image) {
        String imageId = item.getImageId();
        imageId2Image.put(imageId, image);
        // Scaled loading needs both dimensions to be positive; otherwise the unscaled loadImage is
        // used.
        if (mImageWidth > 0 && mImageHeight > 0) {
            loadScaledImage(item, mImageWidth, mImageHeight);
        } else {
            loadImage(item);
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // instantiateItem must return the page View itself, since this cast and isViewFromObject
        // both treat the key object as that view.
        container.removeView((View) object);
    }

    @Override
    public void startUpdate(ViewGroup container) {
    }

    @Override
    public void finishUpdate(ViewGroup container) {
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view.equals(object);
    }

    @Override
    public Parcelable saveState() {
        return null;
    }

    @Override
    public void restoreState(Parcelable parcelable, ClassLoader classLoader) {
    }

    /**
     * When cyclic, translate the view position to the item data position by modding the size of the items
     */
    public int translateCyclicPosition(int position) {
        // Needs at least one holder, because a size of 0 makes the modulo throw
        // ArithmeticException; e.g. position 499999 with 3 items gives item 1.
        return position % holders.size();
    }

    /**
     * Gets the original count of items before enhancing the size for a cyclic adapter, Returns regular {@link #getCount()} if not cyclic.
     */
    public int getCyclicCount() {
        return holders.size();
    }

    public void setOnItemClickListener(View.OnClickListener listener) {
        itemClickListener = listener;
    }

    public void setOnImageClickListener(View.OnClickListener listener) {
        imageClickListener = listener;
    }

    @Override
    public int getItemPosition(Object object) {
        // Reporting every item as gone makes the pager recreate all pages on notifyDataSetChanged,
        // so changes made by setHolders show up.
        return POSITION_NONE;
    }

    @Override
    public abstract Object instantiateItem(ViewGroup container, int position);

    public Drawable getPlaceHolder() {
        return placeHolder;
    }

    public void setPlaceHolder(Drawable placeHolder) {
        this.placeHolder = placeHolder;
    }

}
