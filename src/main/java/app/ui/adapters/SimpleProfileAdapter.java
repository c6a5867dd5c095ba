/*
 * Binds health profiles to compact RecyclerView rows with a name, a selection marker and a round
 * picture. The picture comes from the profile's stored URI when it loads; otherwise a bundled
 * default is decoded from resources and inset by a 6dp padding. Every view is set on each bind so
 * recycled holders never show a previous profile's state.
 */
package app.ui.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.obdeto.commonutilities.widgets.advanced.CircularImageView;
import com.android.obdeto.commonutilities.widgets.basic.TitleView;
import com.obdeto.healthcalculator.R;

import java.util.List;

import model.HealthRecord;
import utils.BitmapUtils;
import utils.Dimensions;

public class SimpleProfileAdapter extends RecyclerView.Adapter<SimpleProfileAdapter.SimpleProfileViewHolder> {
    private final List<HealthRecord> profiles;
    private final int padding;
    private final Resources resources;

    public SimpleProfileAdapter(Context context, List<HealthRecord> profiles) {
        this.profiles = profiles;
        // The 6dp padding is converted to pixels once here, not on every bind.
        padding = Dimensions.dpToPx(6.0f, context.getResources());
        resources = context.getResources();
    }

    @Override
    public int getItemCount() {
        return profiles.size();
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(SimpleProfileViewHolder holder, int position) {
        HealthRecord profile = profiles.get(position);
        holder.nameView.setText(profile.getName());
        // Both branches set visibility so a recycled holder that marked a selected profile hides
        // the marker for an unselected one.
        if(profile.selected)
            holder.selectedView.setVisibility(View.VISIBLE);
        else
            holder.selectedView.setVisibility(View.GONE);
        // A null URI, a parse or load exception, or a null bitmap all fall through to the default
        // picture below.
        try {
            if (profile.getPictureUri() != null) {
                Uri imageUri = Uri.parse(profile.getPictureUri());
                Bitmap bitmap = BitmapUtils.load(imageUri.getPath());
                if (bitmap != null) {
                    holder.pictureView.setImageBitmap(bitmap);
                    // A loaded photo gets no padding so it fills the circle, and the return skips
                    // the default picture.
                    holder.pictureView.setPadding(0, 0, 0, 0);
                    return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Falls back to a default picture chosen by gender.
        if(profile.getGender() == 0) {
            holder.pictureView.setImageBitmap(BitmapFactory.decodeResource(resources,
                    R.drawable.boy));
        } else {
            holder.pictureView.setImageBitmap(BitmapFactory.decodeResource(resources,
                    R.drawable.girl));
        }
        // The photo branch resets padding to zero and this branch restores it, so a reused holder
        // always matches its current picture.
        holder.pictureView.setPadding(padding, padding, padding, padding);
    }

    @Override
    public SimpleProfileAdapter.SimpleProfileViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.row_profile_item_2, parent, false);
        return new SimpleProfileAdapter.SimpleProfileViewHolder(view);
    }

    static class SimpleProfileViewHolder extends RecyclerView.ViewHolder {
        TitleView nameView;
        CircularImageView pictureView;
        ImageView selectedView;

        SimpleProfileViewHolder(View view) {
            super(view);
            nameView = view.findViewById(R.id.user_name);
            pictureView = view.findViewById(R.id.profile_picture);
            selectedView = view.findViewById(R.id.selected);
        }
    }
}
