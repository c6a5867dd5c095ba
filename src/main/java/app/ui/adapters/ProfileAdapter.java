/*
 * Binds health profiles to RecyclerView rows with name, BMI line, primary marker and a round
 * picture. The picture is loaded from the profile's stored URI when possible; otherwise a bundled
 * default is decoded from resources. Every bound view is set on each bind, because RecyclerView
 * reuses holders and a value left over from an earlier row would otherwise show.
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
import com.android.obdeto.commonutilities.widgets.basic.LabelView;
import com.android.obdeto.commonutilities.widgets.basic.TitleView;
import com.obdeto.healthcalculator.R;

import java.util.List;

import model.HealthRecord;
import utils.BitmapUtils;
import utils.Dimensions;
import utils.StringUtils;

public class ProfileAdapter extends RecyclerView.Adapter<ProfileAdapter.ProfileViewHolder> {
    private final List<HealthRecord> profiles;
    private final String bmiLabel;
    private final int padding;
    private final Resources resources;

    public ProfileAdapter(Context context, List<HealthRecord> profiles) {
        this.profiles = profiles;
        bmiLabel = context.getString(R.string.label_bmi);
        // The 8dp padding is converted to pixels once here instead of on every bind.
        padding = Dimensions.dpToPx(8.0f, context.getResources());
        resources = context.getResources();
    }

    @Override
    public int getItemCount() {
        return profiles.size();
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(ProfileViewHolder holder, int position) {
        HealthRecord profile = profiles.get(position);
        holder.nameView.setText(profile.getName());
        // Only a positive BMI is shown as a number; zero or a negative value shows the label
        // followed by a dash placeholder.
        if(profile.bmi > 0)
            holder.averageView.setText(bmiLabel + ": " + StringUtils.formatValue(profile.bmi));
        else
            holder.averageView.setText(bmiLabel + ": -- ");
        // Both branches set visibility so a recycled holder that showed the marker for a primary
        // profile hides it for the next one.
        if(profile.isPrimary())
            holder.primaryView.setVisibility(View.VISIBLE);
        else
            holder.primaryView.setVisibility(View.GONE);
        // A null URI, a parse or load exception, or a null bitmap all fall through to the default
        // picture below.
        try {
            if (profile.getPictureUri() != null) {
                Uri imageUri = Uri.parse(profile.getPictureUri());
                Bitmap bitmap = BitmapUtils.load(imageUri.getPath());
                if (bitmap != null) {
                    holder.pictureView.setImageBitmap(bitmap);
                    // A loaded photo gets no padding so it fills the circle.
                    holder.pictureView.setPadding(0, 0, 0, 0);
                    // Returning here skips the default picture and its padding.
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
        // The default picture is inset by the precomputed padding, and the photo branch resets it
        // to zero, so recycled rows never keep the wrong inset.
        holder.pictureView.setPadding(padding, padding, padding, padding);
    }

    @Override
    public ProfileViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.row_profile_item, parent, false);
        return new ProfileAdapter.ProfileViewHolder(view);
    }

    static class ProfileViewHolder extends RecyclerView.ViewHolder {
        TitleView nameView;
        LabelView averageView;
        CircularImageView pictureView;
        ImageView primaryView;

        ProfileViewHolder(View view) {
            super(view);
            nameView = view.findViewById(R.id.user_name);
            pictureView = view.findViewById(R.id.profile_picture);
            primaryView = view.findViewById(R.id.primary_user);
            averageView = view.findViewById(R.id.average);
        }
    }
}
