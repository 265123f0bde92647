/*
 * Shows a user's photos as RecyclerView cells, optionally led by one room-entry cell, and reports
 * taps through OnPhotoActionListener. Adapter positions are offset from list indexes by
 * roomEntryCount, which is 0 or 1: binding subtracts it to find the photo, and removal adds it
 * back for the change notice. When deletable, the delete mark asks the server to remove the photo.
 * On success the photo is taken out of the shared list and its cell is animated away.
 */
package com.priderex.duanhun.ui.user;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.priderex.duanhun.R;
import com.priderex.duanhun.ui.image.ImageLoader;
import com.priderex.xchat_android_core.user.UserModel;
import com.priderex.xchat_android_core.user.bean.UserPhoto;

import java.util.List;

/**
 * A user's photos in a row on the profile. With a room entry, the first cell opens the user's
 * room; each photo cell opens the photo. On a deletable list (the owner's) each photo carries a
 * delete mark that removes the photo from the album.
 */
public class UserPhotoAdapter extends RecyclerView.Adapter<UserPhotoAdapter.PhotoHolder> {

    private static final int TYPE_ROOM = 0;
    private static final int TYPE_PHOTO = 1;

    /**
     * Held by reference, so a successful delete removes items from the caller's own list.
     */
    private final List<UserPhoto> photos;
    /**
     * 1 when the first cell is the room entry, 0 for photos only.
     */
    private final int roomEntryCount;
    private boolean deletable;
    private OnPhotoActionListener listener;

    public UserPhotoAdapter(List<UserPhoto> photos, int roomEntryCount) {
        this.photos = photos;
        // Any positive count becomes 1, and zero or a negative value becomes 0, so at most one
        // room cell exists.
        this.roomEntryCount = roomEntryCount > 0 ? 1 : 0;
    }

    public void setDeletable(boolean deletable) {
        this.deletable = deletable;
        notifyDataSetChanged();
    }

    public void setOnPhotoActionListener(OnPhotoActionListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // With a room entry only position 0 is TYPE_ROOM; without one, every position is a photo.
        return position < roomEntryCount ? TYPE_ROOM : TYPE_PHOTO;
    }

    @Override
    public PhotoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_user_photo, parent, false);
        return new PhotoHolder(view);
    }

    @Override
    public void onBindViewHolder(PhotoHolder holder, int position) {
        if (getItemViewType(position) == TYPE_ROOM) {
            holder.roomText.setVisibility(View.VISIBLE);
            holder.photoImage.setVisibility(View.GONE);
            holder.deleteImage.setVisibility(View.GONE);
            holder.itemView.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onRoomClick();
                }
            });
            return;
        }
        // Example: with a room entry, position 3 shows photos.get(2).
        int photoIndex = position - roomEntryCount;
        UserPhoto photo = photos.get(photoIndex);
        holder.roomText.setVisibility(View.GONE);
        holder.photoImage.setVisibility(View.VISIBLE);
        ImageLoader.loadImageSimple(holder.itemView.getContext(), photo.getPhotoUrl(), holder.photoImage);
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                // The index is looked up at tap time, so it stays correct after earlier photos
                // were removed. It is a list index, without the room offset.
                listener.onPhotoClick(photos.indexOf(photo), photo);
            }
        });
        holder.deleteImage.setVisibility(deletable ? View.VISIBLE : View.GONE);
        // When not deletable the click handler is cleared as well, since holders are reused.
        holder.deleteImage.setOnClickListener(deletable ? v -> deletePhoto(v, photo) : null);
    }

    private void deletePhoto(View view, UserPhoto photo) {
        UserModel.get().requestDeletePhoto(photo.getPid())
                .subscribe((result, throwable) -> {
                    if (throwable != null) {
                        Toast.makeText(view.getContext(), throwable.getMessage(), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Looked up again after the server answers, because the list may have changed.
                    // A photo that is already gone (index -1) changes nothing.
                    int index = photos.indexOf(photo);
                    if (index >= 0) {
                        photos.remove(index);
                        // Example: with a room entry, removing list index 2 notifies adapter
                        // position 3.
                        notifyItemRemoved(index + roomEntryCount);
                    }
                });
    }

    @Override
    public int getItemCount() {
        // The room cell counts even when the photo list is null or empty.
        return roomEntryCount + (photos == null ? 0 : photos.size());
    }

    static class PhotoHolder extends RecyclerView.ViewHolder {
        ImageView photoImage;
        ImageView deleteImage;
        TextView roomText;

        PhotoHolder(View itemView) {
            super(itemView);
            photoImage = itemView.findViewById(R.id.iv_photo);
            deleteImage = itemView.findViewById(R.id.iv_delete);
            roomText = itemView.findViewById(R.id.tv_room);
        }
    }

    public interface OnPhotoActionListener {
        void onPhotoClick(int position, UserPhoto photo);

        void onRoomClick();
    }
}
