package selvolor.thropical.tool.holocolorpicker;

import android.content.Context;
import android.util.AttributeSet;

/**
 * HoloColorPicker's saturation/value bar under the name the code calls.
 */
public class SVBar extends com.larswerkman.holocolorpicker.SVBar {

    public SVBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
