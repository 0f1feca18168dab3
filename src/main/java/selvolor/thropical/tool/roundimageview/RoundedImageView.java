package selvolor.thropical.tool.roundimageview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The makeramen RoundedImageView under the name the code calls.
 */
public class RoundedImageView extends com.makeramen.roundedimageview.RoundedImageView {

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
