package utils;

import android.app.Activity;

import selvolor.thropical.tool.SetColorList;

/**
 * The task that makes a colour picture from the assets the editor's background.
 */
public class ColorState {

    /**
     * BgState.LoadBgTask for SetColorList: the same copy and display, ending SetColorList.
     */
    public static class LoadColorTask extends BgState.LoadBgTask {

        public LoadColorTask(Activity activity, String assetPath, int mode, int position) {
            super(activity, assetPath, mode, position);
        }

        @Override
        void finishPicker() {
            ((SetColorList) activity).finishWithResult();
        }
    }
}
