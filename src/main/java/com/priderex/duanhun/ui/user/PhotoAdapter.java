package com.priderex.duanhun.ui.user;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.priderex.duanhun.R;
import com.priderex.duanhun.ui.image.ImageLoader;
import com.priderex.xchat_android_core.user.bean.UserPhoto;

import java.util.List;

/**
 * The album grid: slot 0 is the "add photo" tile, the photos follow from slot 1. In edit mode each
 * photo carries a delete mark. Taps and deletes go to the listener with the slot index.
 */
public class PhotoAdapter extends BaseAdapter {

    private final Context context;
    private final List<UserPhoto> photos;
    private final PhotoAdapterListener listener;
    private boolean editMode;

    public PhotoAdapter(Context context, List<UserPhoto> photos, PhotoAdapterListener listener) {
        this.context = context;
        this.photos = photos;
        this.listener = listener;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    @Override
    public int getCount() {
        return 1 + (photos == null ? 0 : photos.size());
    }

    /**
     * Null for the add tile.
     */
    @Override
    public UserPhoto getItem(int position) {
        return position == 0 ? null : photos.get(position - 1);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_photo_grid, parent, false);
        ImageView photoImage = view.findViewById(R.id.iv_photo);
        ImageView deleteImage = view.findViewById(R.id.iv_delete);
        TextView addText = view.findViewById(R.id.tv_add);
        view.setOnClickListener(v -> listener.onPhotoItemClick(position));
        if (position == 0) {
            addText.setVisibility(View.VISIBLE);
            photoImage.setVisibility(View.GONE);
            deleteImage.setVisibility(View.GONE);
            return view;
        }
        addText.setVisibility(View.GONE);
        photoImage.setVisibility(View.VISIBLE);
        ImageLoader.loadImageSimple(context, getItem(position).getPhotoUrl(), photoImage);
        deleteImage.setVisibility(editMode ? View.VISIBLE : View.GONE);
        deleteImage.setOnClickListener(v -> listener.deletePhoto(position));
        return view;
    }

    public interface PhotoAdapterListener {
        /**
         * @param index the grid slot, photos start at 1
         */
        void deletePhoto(int index);

        /**
         * @param photoIndex the grid slot, 0 is the add tile
         */
        void onPhotoItemClick(int photoIndex);
    }
}
