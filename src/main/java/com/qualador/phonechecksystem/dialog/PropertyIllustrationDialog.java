package com.qualador.phonechecksystem.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualador.aihuishoulibrary.model.Diagram;
import com.qualador.aihuishoulibrary.model.IllustrationContent;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Explains a price-property value: the illustration text and the illustration pictures of the
 * value (loaded with the image loader), with an OK button.
 */
public class PropertyIllustrationDialog {

    public static class Builder extends AlertDialog.Builder {
        private final Context context;
        private IllustrationContent illustrationContent;

        public Builder(Context context) {
            super(context);
            this.context = context;
        }

        public Builder setIllustrationContent(IllustrationContent content) {
            illustrationContent = content;
            return this;
        }

        @Override
        public AlertDialog create() {
            if (illustrationContent != null && illustrationContent.getDiagrams() != null
                    && !illustrationContent.getDiagrams().isEmpty()) {
                LinearLayout pictures = new LinearLayout(context);
                pictures.setOrientation(LinearLayout.VERTICAL);
                for (Diagram diagram : illustrationContent.getDiagrams()) {
                    String file = diagram.getPropertyIllustrationDiagramFile();
                    if (file == null || file.isEmpty()) {
                        continue;
                    }
                    ImageView image = new ImageView(context);
                    image.setAdjustViewBounds(true);
                    pictures.addView(image, new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                    if (ImageLoader.getInstance().isInited()) {
                        ImageLoader.getInstance().displayImage(file, image);
                    }
                }
                if (pictures.getChildCount() > 0) {
                    setView(pictures);
                }
            }
            return super.create();
        }
    }
}
