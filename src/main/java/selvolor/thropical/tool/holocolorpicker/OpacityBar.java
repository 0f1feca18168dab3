package selvolor.thropical.tool.holocolorpicker;

import android.content.Context;
import android.util.AttributeSet;

/**
 * HoloColorPicker's opacity bar under the name the code calls.
 */
public class OpacityBar extends com.larswerkman.holocolorpicker.OpacityBar {

    public OpacityBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
