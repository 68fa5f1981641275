/*
 * Shows a full-screen transparent popup with a title, a progress bar and a percentage, driven by
 * Range events from EventBus. The window registers on EventBus while its views are bound in the
 * constructor and unregisters in dismiss. Each Range posts an update to the UI thread, and the
 * window closes itself once the percentage reaches 100. toggle shows it centred over a parent
 * view, or closes it if it is already showing.
 */
package com.nortatra.finance.view.component;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nortatra.finance.R;
import com.nortatra.finance.model.Range;

import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class DownloadPopupWindow extends PopupWindow implements View.OnClickListener {

    ProgressBar progressBar;
    TextView progressText;
    private View contentView;
    private ConfirmListener listener;
    private TextView titleView;
    private LayoutInflater inflater;

    public DownloadPopupWindow(Context context) {
        super();
        inflater = LayoutInflater.from(context);
        contentView = inflater.inflate(R.layout.pop_download_apk, null);
        setContentView(contentView);
        bindViews(contentView);

        // Covers the whole window, takes focus, and lets touches outside close it, with a
        // transparent background behind the inflated content.
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setOutsideTouchable(true);
        update();
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    private void bindViews(View contentView) {
        titleView = contentView.findViewById(R.id.tv_title);
        progressText = contentView.findViewById(R.id.tv_progress);
        progressBar = contentView.findViewById(R.id.progress);


        // Registering here means events flow from construction on; dismiss unregisters, so after
        // dismissal no more progress events arrive.
        EventBus.getDefault().register(this);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }


    public interface ConfirmListener {
        void onConfirm();
    }

    /**
     * Showing and closing go through the same call: a closed window is shown centred with no
     * offset, and an open one is dismissed.
     */
    public void toggle(View parent) {
        if (!isShowing()) {
            showAtLocation(parent, Gravity.CENTER, 0, 0);
        } else {
            dismiss();
        }
    }

    @Subscribe
    public void onEventMainThread(final Range range) {
        // The TimerTask serves only as a Runnable here; post runs it on the UI thread, where the
        // views may be changed.
        progressBar.post(new TimerTask() {
            @Override
            public void run() {
                // Example: start 512 and end 2048 give 512 * 100 / 2048 = 25, so the bar shows
                // progress 25.
                progressBar.setProgress((int) (range.start * 100 / range.end));
                progressText.setText(range.start * 100 / range.end + "%");

                // Closes the window once the percentage reaches 100.
                if (range.start * 100 / range.end == 100) {
                    dismiss();
                }
            }
        });


    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Runs on every close, including the automatic one at 100 percent and the close from
        // toggle.
        EventBus.getDefault().unregister(this);
    }


    @Override
    public void onClick(View view) {
        listener.onConfirm();
        dismiss();
    }
}
