/*
 * Shows a full-screen, non-cancelable dialog that tells the user an email address and lets them
 * contact it. The constructor reads the address from a JSON config so that onCreate can put it
 * into the tip text, and show reports an event and stretches the window. The close button
 * dismisses the dialog. The other button builds an intent whose data URI ends in the address; two
 * string extras carry a subject and a body filled with app name, versions, day count, device
 * model, OS release and device id, and the intent is then started.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.etools.R;
import com.etools.multilan.MultiLanDialog;

import org.json.JSONObject;

public class EmailInterceptDialog extends MultiLanDialog implements View.OnClickListener {
    public Context context;
    /**
     * Stays null when the config cannot be read, and becomes empty when the key is missing.
     */
    public String interceptEmail;

    static {
        StringDecoder.decode("");
    }

    public EmailInterceptDialog(@NonNull Context context) {
        super(context, R.style.TransparentDialog);
        this.context = context;
        // Loaded here so the address is set before onCreate formats it into the layout.
        loadEmailConfig();
    }

    public final void loadEmailConfig() {
        JSONObject object = JsonConfigReader.read(context, StringDecoder.decode(""));
        if (object != null) {
            interceptEmail = object.optString(StringDecoder.decode(""), "");
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ji_dialog_intecept);
        setCanceledOnTouchOutside(false);
        findViewById(R.id.img_close).setOnClickListener(this);
        findViewById(R.id.tv_go_setting).setOnClickListener(this);

        TextView tv_email = findViewById(R.id.tv_email);
        tv_email.setText(context.getResources().getString(R.string.ji_intecept_tip1, interceptEmail));
    }

    @Override
    public void show() {
        super.show();
        // Falls back to initializing the tracker when no instance exists yet, so the event can
        // still be sent.
        EventTracker eventTracker = EventTracker.getInstance();
        if (null == eventTracker) {
            eventTracker = EventTracker.init(getContext());
        }
        eventTracker.event(StringDecoder.decode("")).send();
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();

        //去掉 DecorView 的内边距以便全屏显示
        Window window = getWindow();
        View view = window.getDecorView();
        view.setPadding(0, 0, 0, 0);

        // Both dimensions are set to MATCH_PARENT and applied after show. Together with the
        // padding removed above, this makes the dialog cover the screen.
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(layoutParams);

        // With both flags off, back presses and outside touches are ignored, and only the close
        // button dismisses the dialog.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.img_close) {
            dismiss();
        } else if (v.getId() == R.id.tv_go_setting) {
            Intent intent = new Intent(StringDecoder.decode(""));
            // These values fill the mail resource strings in this exact order. The title takes
            // name and version code, and the content takes seven values; changing either
            // resource's placeholders means changing the argument order here.
            String versionCode = String.valueOf(AppInfoUtil.getVersionCode(getContext(), getContext().getPackageName()));
            String versionName = AppInfoUtil.getVersionName(getContext(), getContext().getPackageName());
            String appName = getAppName(getContext());
            String dayCount = String.valueOf(DateUtil.getDayCount(getContext(), System.currentTimeMillis()));
            String model = android.os.Build.MODEL;
            String systemVersion = android.os.Build.VERSION.RELEASE;
            String deviceId = DeviceUtil.getDeviceId(getContext());

            intent.setData(Uri.parse(StringDecoder.decode("") + interceptEmail));
            String title = String.format(getContext().getResources().getString(R.string.ji_intecept_mail_title), appName, versionCode);
            String content = String.format(getContext().getResources().getString(R.string.ji_intecept_mail_content), appName, versionName, versionCode, dayCount, model, systemVersion, deviceId);
            intent.putExtra(StringDecoder.decode(""), title);
            intent.putExtra(StringDecoder.decode(""), content);
            // If no activity can handle the intent, the throwable is printed and the dialog stays
            // open.
            try {
                context.startActivity(intent);
            } catch (Throwable ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Returns null when the package name is null, no application info comes back, or the lookup
     * throws. That null then goes into the formatted strings.
     */
    private String getAppName(Context context) {
        String packageName = context.getPackageName();
        if (packageName != null) {
            try {
                PackageManager packageManager = context.getPackageManager();
                ApplicationInfo applicationInfo = packageManager.getApplicationInfo(packageName, 0);
                return applicationInfo == null ? null : packageManager.getApplicationLabel(applicationInfo).toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }
}
