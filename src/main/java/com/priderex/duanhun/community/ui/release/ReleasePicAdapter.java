/*
 * Holds the pictures for the release grid as PicItem rows, plus one shared placeholder row with no
 * media that acts as the add button. Every content change ends in refreshAddItem, which keeps the
 * placeholder at position 0 while fewer than maxCount pictures are present. It also notifies the
 * listener so the fragment can update its icons. Dragging goes through an ItemTouchHelper whose
 * onMove reports a move as rejected when the placeholder is involved. getPicList and getFiles read
 * only the rows that carry media, in display order.
 */
package com.priderex.duanhun.community.ui.release;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback;
import com.priderex.duanhun.R;
import com.priderex.duanhun.ui.image.ImageLoader;
import com.luck.picture.lib.entity.LocalMedia;
import com.makeramen.roundedimageview.RoundedImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ReleasePicAdapter extends BaseItemDraggableAdapter<ReleasePicAdapter.PicItem, ReleasePicAdapter.ViewHolder> {
    /**
     * Upper bound on pictures; when this many are present, the add placeholder is left out.
     */
    private int maxCount;
    private OnChangeListener listener;

    public void setListener(OnChangeListener listener) {
        this.listener = listener;
    }

    public interface OnChangeListener {
        void onDataChanged();

        void onAddClick();
    }

    static class ViewHolder extends BaseViewHolder {
        @BindView(R.id.iv_pic)
        RoundedImageView ivPic;
        @BindView(R.id.iv_add)
        ImageView ivAdd;
        @BindView(R.id.iv_cancel)
        ImageView ivCancel;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    public ReleasePicAdapter(int maxCount) {
        // addItem is already set here, because field initialisers run before the constructor body,
        // so the first refreshAddItem inserts the placeholder; the listener is still null at this
        // point, so no callback fires.
        super(R.layout.community_layout_release_pic, null);
        this.maxCount = maxCount;
        refreshAddItem();
    }

    public void enableDrag(RecyclerView recyclerView) {
        // prohibit is true when either row is missing or is the media-less placeholder, so any
        // move onto or from the add slot is reported as rejected.
        ItemDragAndSwipeCallback itemDragAndSwipeCallback = new ItemDragAndSwipeCallback(this) {
            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
                PicItem picItem1 = getItem(source.getLayoutPosition());
                PicItem picItem2 = getItem(target.getLayoutPosition());
                // The add placeholder has no media and must not be swapped
                boolean prohibit = (picItem1 == null || picItem1.getMedia() == null || picItem2 == null || picItem2.getMedia() == null);
                return super.onMove(recyclerView, source, target) && !prohibit;
            }
        };
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(itemDragAndSwipeCallback);
        itemTouchHelper.attachToRecyclerView(recyclerView);
        enableDragItem(itemTouchHelper, R.id.root_view, true);
    }

    @Override
    protected void convert(ViewHolder helper, PicItem item) {
        bindItem(helper, item);
    }

    /**
     * The placeholder is recognised by identity with addItem, not by its null media.
     */
    protected void bindItem(ViewHolder holder, PicItem item) {
        if (item != addItem) {
            LocalMedia media = item.getMedia();
            holder.ivCancel.setVisibility(View.VISIBLE);
            holder.ivPic.setVisibility(View.VISIBLE);
            holder.ivAdd.setVisibility(View.GONE);
            ImageLoader.loadFileImage(holder.ivPic.getContext(), toFile(media), holder.ivPic);
            holder.ivCancel.setOnClickListener((v) -> {
                onRemoveClicked(holder, v);
            });
        } else {
            holder.ivCancel.setVisibility(View.GONE);
            holder.ivPic.setVisibility(View.GONE);
            holder.ivAdd.setVisibility(View.VISIBLE);
            holder.ivAdd.setOnClickListener(this::onAddClicked);
        }
    }

    /**
     * The position is read at click time, so earlier drags or removals do not point this at the
     * wrong row; -1 or an out-of-range value is ignored. Example: with the placeholder and three
     * pictures, size 4, removing position 2 leaves three rows, and refreshAddItem then puts the
     * placeholder back at 0.
     */
    private void onRemoveClicked(ViewHolder holder, View view) {
        int position = holder.getAdapterPosition();
        if (position >= 0 && mData.size() > position) {
            mData.remove(position);
            refreshAddItem();
        }
    }

    private void onAddClicked(View v) {
        if (listener != null)
            listener.onAddClick();
    }

    /**
     * Single shared placeholder instance; refreshAddItem removes it by identity.
     */
    private PicItem addItem = new PicItem(null);

    public List<LocalMedia> getPicList() {
        List<LocalMedia> list = new ArrayList<>();
        for (PicItem item : getData()) {
            if (item.getMedia() != null) {
                list.add(item.getMedia());
            }
        }
        return list;
    }

    /**
     * Replaces all rows, and a null list leaves only the placeholder. Example with maxCount 9:
     * eight pictures give nine rows including the add slot, while nine pictures give nine rows and
     * no add slot.
     */
    public void setPics(List<LocalMedia> medias) {
        mData.clear();
        if (medias != null) {
            for (LocalMedia media : medias) {
                mData.add(new PicItem(media));
            }
        }
        refreshAddItem();
    }

    public List<File> getFiles() {
        List<File> files = new ArrayList<>();
        for (PicItem picItem : getData()) {
            if (picItem.getMedia() != null)
                files.add(toFile(picItem.getMedia()));
        }
        return files;
    }

    /**
     * Uses AndroidQToPath when it is non-empty, and otherwise the media's plain path.
     */
    private File toFile(LocalMedia media) {
        return media.getAndroidQToPath() != null && !media.getAndroidQToPath().isEmpty() ?
                new File(media.getAndroidQToPath()) : new File(media.getPath());
    }

    // Keeps the add placeholder at the front while fewer than maxCount items are present
    private void refreshAddItem() {
        mData.remove(addItem);
        int size = mData.size();
        if (maxCount > size)
            mData.add(0, addItem);
        if (listener != null) {
            listener.onDataChanged();
        }
        notifyDataSetChanged();
    }

    /**
     * Wraps one picked picture; media is null only for the add placeholder.
     */
    public static class PicItem {
        LocalMedia media;

        PicItem(LocalMedia media) {
            this.media = media;
        }

        public LocalMedia getMedia() {
            return media;
        }
    }
}
