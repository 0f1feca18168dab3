package selvolor.thropical.tool.holocolorpicker;

import android.content.Context;
import android.util.AttributeSet;

/**
 * HoloColorPicker's colour wheel under the names the code calls: b attaches the saturation/value
 * bar, a the opacity bar.
 */
public class ColorPicker extends com.larswerkman.holocolorpicker.ColorPicker {

    public ColorPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void b(SVBar bar) {
        addSVBar(bar);
    }

    public void a(OpacityBar bar) {
        addOpacityBar(bar);
    }
}
