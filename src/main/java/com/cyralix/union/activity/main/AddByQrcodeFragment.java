/*
 * Scans a QR code with the camera preview, turns its text into a list of hearing-aid device
 * records, stores that list in the shared ApplicationManager and then opens the device screen.
 * onCreateView wires the scan callback and the torch button and, on Android 6.0 and later, checks
 * the camera and vibrate permissions. A denied request opens a dialog that leads to the app's
 * system settings page. The camera runs only between onResume and onPause, and isLightOpen
 * outlives a pause so the torch can be reopened on resume.
 */
package com.cyralix.union.activity.main;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import cn.bingoogolapple.qrcode.core.QRCodeView;

import com.cyralix.union.R;
import com.cyralix.union.activity.MainActivity;
import com.cyralix.union.databinding.FragmentQrcodeBinding;
import com.cyralix.union.db.DataBaseUtils;
import com.cyralix.union.entity.HearingAidDevice;
import com.cyralix.union.enums.EnumDevicePort;
import com.cyralix.union.enums.EnumMyDeviceMode;
import com.cyralix.union.enums.EnumProductType;
import com.cyralix.union.gatt.ApplicationManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AddByQrcodeFragment extends Fragment {
    private String TAG = "AddByQrcodeFragment";
    private FragmentQrcodeBinding binding;
    private MainActivity activity;
    /**
     * Both entries are checked together and requested together under permissionCode.
     */
    String[] permissions = {Manifest.permission.CAMERA, Manifest.permission.VIBRATE};
    private final int permissionCode = 100;
    AlertDialog alertDialog;
    /**
     * Torch state chosen by the user; onPause switches the light off without clearing this flag,
     * so onResume turns it back on.
     */
    private boolean isLightOpen = false;


    @Override
    public  View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        Log.w(TAG, "onCreateView: ");
        binding = FragmentQrcodeBinding.inflate(inflater,container,false);
        activity = (MainActivity) getActivity();
        bindEvent();
        // Runtime permission checks apply only from API 23; older versions grant manifest
        // permissions at install time.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            checkPermission();
        }
        return binding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG, "onResume: ");
        // The camera starts here and stops in onPause, so it runs only while the fragment is in
        // the foreground.
        startScan();
        if (isLightOpen) {
            binding.zbarview.openFlashlight();
        }
    }

    @Override
    public void onPause() {
        // The light is closed before the camera stops; isLightOpen is left unchanged for onResume.
        binding.zbarview.closeFlashlight();
        binding.zbarview.stopCamera();
        super.onPause();
    }

    private void checkPermission() {
        Log.d(TAG, "checkPermission: ");
        List<String> mPermissionList = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            if (ContextCompat.checkSelfPermission(activity, permissions[i]
            ) != PackageManager.PERMISSION_GRANTED) {
                mPermissionList.add(permissions[i]);
            }
        }
        // If even one permission is missing, the whole permissions array is requested, including
        // any already granted; the answer arrives in onRequestPermissionsResult.
        if (mPermissionList.size() > 0) {
            ActivityCompat.requestPermissions(activity, permissions, permissionCode);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Log.d(TAG, "onRequestPermissionsResult: ");
        if (permissionCode == requestCode) {
            // Becomes true as soon as any result is PERMISSION_DENIED, which opens the settings
            // dialog. For results [GRANTED, DENIED] it ends true; an empty result array leaves it
            // false and shows nothing.
            boolean isAllGranted = false;
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    isAllGranted = true;
                }
            }
            if (isAllGranted) {
                permissionDialog();
            }
        }
    }

    private void permissionDialog() {
        // Built once and reused, so later denials show the same dialog instance.
        if (alertDialog == null) {
            alertDialog = new AlertDialog.Builder(activity)
                    .setTitle(R.string.QRTitle)
                    .setMessage(R.string.QRPermissionMessage)
                    .setPositiveButton(R.string.QRSetting, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            cancelPermissionDialog();
                            // Opens this app's details page in system settings, where the user can
                            // grant the permissions by hand.
                            Uri packageURI = Uri.parse("package:" + activity.getPackageName());
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                            startActivity(intent);
                        }
                    })
                    .setNegativeButton(R.string.QRCancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            cancelPermissionDialog();
                        }
                    })
                    .create();
        }
        alertDialog.show();

    }

    private void cancelPermissionDialog() {
        alertDialog.cancel();
    }

    private void startScan() {
        binding.zbarview.startCamera();
        binding.zbarview.startSpotAndShowRect();
    }

    private void bindEvent() {
        binding.zbarview.setDelegate(new QRCodeView.Delegate() {
            @Override
            public void onScanQRCodeSuccess(String result) {
                // A decode vibrates before parsing, even when the text is later rejected.
                vibrate();
                Log.w(TAG, "onScanQRCodeSuccess: result = "+result);
                // For a rejected code, startSpot resumes decoding 2000 ms later on a Handler tied
                // to the calling thread's looper. A valid code opens the device screen in scan
                // mode.
                if (!parseQrCode(result)) {
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            binding.zbarview.startSpot();
                        }
                    }, 2000);

                } else {
                    activity.startMyDeviceActivity(EnumMyDeviceMode.START_MODE_SCAN);
                }
            }

            @Override
            public void onCameraAmbientBrightnessChanged(boolean z) {

            }

            @Override
            public void onScanQRCodeOpenCameraError() {
                // On a camera open failure only a toast is shown; startCamera runs again on the
                // next onResume.
                Toast.makeText(activity, R.string.QRError, Toast.LENGTH_SHORT).show();
            }
        });

        // Toggles the torch; the icon and label show the action the next tap will perform.
        binding.tvLight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.w(TAG, "onClick: " );
                if (isLightOpen){
                    isLightOpen=false;
                    binding.zbarview.closeFlashlight();
                    binding.tvLight.setBackgroundResource(R.mipmap.open_light);
                    binding.tvlamp.setText(R.string.TurnOnLamp);
                }else {
                    isLightOpen=true;
                    binding.zbarview.openFlashlight();
                    binding.tvLight.setBackgroundResource(R.mipmap.close_light);
                    binding.tvlamp.setText(R.string.TurnoffLamp);

                }

            }
        });

    }

    // Parses "code,address,name,serial,L|R" entries separated by ';'
    private boolean parseQrCode(String result) {
        // Returns false without storing anything for an empty result, or when any entry has an
        // unknown product code or fewer than five fields. One bad entry rejects the whole code. On
        // success the parsed list replaces QrcodeList.
        if (result == null || "".equals(result)) {
            Log.d(TAG, "parseQrCode: result is null!");
            return false;
        }

        // Text without ';' is treated as a single entry. For example, "a,b,c,d,L;e,f,g,h,R" gives
        // two entries.
        String[] singleMsg = null;
        if (result.contains(";")) {
            singleMsg = result.split(";");
        } else {
            singleMsg = new String[]{result};
        }

        Log.w(TAG, "parseQrCode: " + Arrays.toString(singleMsg));

        List<HearingAidDevice> deviceInfoList = new ArrayList<>();

        for (int i = 0; i < singleMsg.length; i++) {
            // Fields after the fifth are ignored. String.split drops trailing empty strings, so
            // "c,a,n,s," yields four fields and fails the check below.
            String[] msg = singleMsg[i].split(",");

            if (msg.length < 5 || DataBaseUtils.getProductType(activity, msg[0]) == null) {
                Toast.makeText(activity, R.string.QRMessageError, Toast.LENGTH_SHORT).show();
                return false;
            }

            HearingAidDevice info = new HearingAidDevice();
            info.productCode = msg[0];
            // The database lookup for msg[0] runs a second time here, and its name string is
            // mapped to EnumProductType.
            info.productType = EnumProductType.getByName(DataBaseUtils.getProductType(activity, msg[0]));
            info.productAddress = msg[1];
            info.productName = msg[2];
            info.serialNumber = msg[3];
            String direction = msg[4];
            // The side letter is case-insensitive; any other value leaves devicePort at its
            // default.
            if ("L".equalsIgnoreCase(direction)){
                info.devicePort = EnumDevicePort.Left;
            }else if ("R".equalsIgnoreCase(direction)){
                info.devicePort = EnumDevicePort.Right;
            }
            deviceInfoList.add(info);

        }
        Log.d(TAG, "parseQrCode: deviceInfoList = "+deviceInfoList);
        // Assigned only after every entry has passed the checks, so a rejected scan leaves the
        // previous list in place.
        ApplicationManager.getInstance(getActivity()).QrcodeList = deviceInfoList;
        return true;
    }


    private void vibrate() {
        Vibrator vibrator = (Vibrator) activity.getSystemService(activity.VIBRATOR_SERVICE);
        // A 200 ms vibration; it relies on the VIBRATE permission requested above.
        vibrator.vibrate(200);
    }

}
