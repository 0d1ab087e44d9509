/*
 * Shows a toast on the settings fragment's activity with one of four string resources picked by
 * mode. Mode 2 also restarts the main flow: it finishes the current activity and starts Webv in a
 * fresh task.
 */
package com.eldatra.webvium;

import android.content.Intent;

import com.eldatra.webvium.dev.R;

public final class FragmentMessageTask implements Runnable {

    public final int mode;

    public final SettingsFragment fragment;

    public FragmentMessageTask(SettingsFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                Utils.showToast(fragment.getActivity(), fragment.getString(R.string.o29));
                break;

            case 1:
                Utils.showToast(fragment.getActivity(), fragment.getString(R.string.p33));
                break;

            case 2:
                Utils.showToast(fragment.getActivity(), fragment.getString(R.string.z55));
                fragment.getActivity().finish();
                Intent intent = new Intent(fragment.getActivity(), Webv.class);
                // NEW_TASK together with CLEAR_TASK discards the activities already in the task
                // before Webv starts, so back does not lead to the settings screen.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                fragment.startActivity(intent);
                break;

            default:
                Utils.showToast(fragment.getActivity(), fragment.getString(R.string.z54));
                break;
        }
    }
}
