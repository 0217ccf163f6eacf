/*
 * Holds a banner page whose root view is itself the ImageView, exposing it for binding.
 */
package com.bralavio.consumer_android.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class ImageHolder extends RecyclerView.ViewHolder {
    public ImageView imageView;
    public ImageHolder(@NonNull View view) {
        super(view);
        // Throws ClassCastException unless the given view is an ImageView.
        this.imageView = (ImageView) view;
    }
}
