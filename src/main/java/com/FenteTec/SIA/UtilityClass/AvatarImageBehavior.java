package com.FenteTec.SIA.UtilityClass;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.view.View;

import com.FenteTec.SIA.R;
import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Moves and shrinks a circular avatar as the toolbar it depends on scrolls, using offsets captured
 * lazily on the first layout pass.
 */
public class AvatarImageBehavior extends CoordinatorLayout.Behavior<CircleImageView> {
    private Context context;

    private float startY;

    private int toolbarTop;

    private int toolbarHalfHeight;

    private int avatarSize;

    private int centerX;

    private int endOffsetX;

    private float scaleFactor;

    private float borderWidth;

    public AvatarImageBehavior(Context context, AttributeSet attributeSet) {
        this.context = context;
        if (null != attributeSet) {
            TypedArray styledAttributes = context.obtainStyledAttributes(attributeSet,
                    R.styleable.AvatarImageBehavior);
            // These reads discard their results; only the border width is kept.
            styledAttributes.getDimension(R.styleable.AvatarImageBehavior_avatarFinalHeight, 0);
            styledAttributes.getDimension(R.styleable.AvatarImageBehavior_avatarStartXPosition, 0);
            styledAttributes.getDimension(R.styleable.AvatarImageBehavior_avatarStartHeight, 0);
            styledAttributes.getDimension(R.styleable.AvatarImageBehavior_avatarFinalYPosition, 0);
            borderWidth = styledAttributes.getDimension(R.styleable.AvatarImageBehavior_avatarBorderWidth, 0);
            // The TypedArray must be recycled once read; it is not touched afterwards.
            styledAttributes.recycle();
        }
        loadDimensions();

        Resources resources = context.getResources();
        // Results are discarded, so these lookups have no effect on state.
        resources.getDimension(R.dimen.spacing_normal);
        resources.getDimension(R.dimen.spacing_normal);
    }

    /**
     * Each field is captured only while still 0, so the first measured layout fixes it; a real
     * measurement of 0 is retaken on every call.
     */
    private void updateOffsets(CircleImageView avatar, View dependency) {
        if (0 == this.toolbarTop) this.toolbarTop = (int) dependency.getY();

        if (0 == this.toolbarHalfHeight) this.toolbarHalfHeight = dependency.getHeight() / 2;

        if (0 == this.avatarSize) this.avatarSize = avatar.getHeight();

        if (0 == this.centerX) this.centerX = (int) (avatar.getX() + avatar.getWidth() / 2);

        if (0 == this.endOffsetX) {
            Resources resources = this.context.getResources();
            this.endOffsetX = resources
                    .getDimensionPixelOffset(R.dimen.abc_action_bar_content_inset_material)
                    + (int) this.borderWidth / 2;
        }

        if (0 == startY)
            startY = dependency.getY();
        if (0 == scaleFactor)
            scaleFactor = (avatar.getHeight() - this.borderWidth) / ((toolbarTop - this.toolbarHalfHeight) * 2.0F);

    }

    private void loadImageWidth() {
        Resources resources = context.getResources();
        resources.getDimension(R.dimen.image_width);
    }

    private void loadDimensions() {
        loadImageWidth();
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, CircleImageView child, View dependency) {
        return dependency instanceof Toolbar;
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, CircleImageView child, View dependency) {
        updateOffsets(child, dependency);

        // startY is truncated to int before dividing. A toolbar that starts at the top (startY 0)
        // cannot rise, so the avatar stays as it is fully expanded.
        float progress = (int) startY == 0 ? 1.0F : dependency.getY() / (float) ((int) startY);
        // Below scaleFactor the avatar shrinks toward endOffsetX; otherwise it keeps full size and
        // only moves vertically.
        if (progress < this.scaleFactor) {
            // Runs from 0 at progress == scaleFactor to 1 at progress 0, e.g. scale 0.5, progress
            // 0.25 gives 0.5.
            float shrinkProgress = (this.scaleFactor - progress) / this.scaleFactor;
            float centerX = child.getHeight() / 2
                    + shrinkProgress * (this.centerX - this.endOffsetX);
            float centerY = child.getHeight() / 2
                    + (1.0F - progress) * (this.toolbarTop - this.toolbarHalfHeight);
            child.setX(this.centerX - centerX);
            child.setY(this.toolbarTop - centerY);

            float avatarWidth = shrinkProgress * (this.avatarSize - this.borderWidth);
            CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) child
                    .getLayoutParams();
            // Width and height are set together so the image stays square.
            layoutParams.width = (int) (avatarSize - avatarWidth);
            layoutParams.height = (int) (avatarSize - avatarWidth);
            child.setLayoutParams(layoutParams);
        } else {
            float centerY = this.avatarSize / 2
                    + (1.0F - progress) * (this.toolbarTop - this.toolbarHalfHeight);
            child.setX(centerX - child.getWidth() / 2);
            child.setY(this.toolbarTop - centerY);
            CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) child
                    .getLayoutParams();
            layoutParams.height = avatarSize;
            layoutParams.width = avatarSize;
            child.setLayoutParams(layoutParams);
        }

        // Returning true tells CoordinatorLayout the child's position or size changed.
        return true;
    }
}
