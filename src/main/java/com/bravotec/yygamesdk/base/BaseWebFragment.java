/*
 * Abstract base for fragments that show a page in a DingWebView with a progress bar and let the
 * page upload files. initWebView must be given the inflated root, for example from initView,
 * before the fragment pauses, resumes or loads a page. It binds the views and installs the
 * subclass's WebViewClient, a download handler that sends links to an external app, and the shared
 * WebChromeClient. When the page asks for a file, the chooser callback is stored and camera and
 * storage permissions are checked or requested. openFileChooserIntent then starts a camera or
 * gallery chooser, and onActivityResult with handleFileResult delivers the chosen URIs to the
 * stored callback and clears it. onPause, onResume and onDestroy pause, resume and tear down the
 * WebView, and teardown also clears cookies.
 */
package com.bravotec.yygamesdk.base;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.DialogInterface;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.support.annotation.CallSuper;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.bravotec.yygamesdk.util.ResUtils;
import com.bravotec.yygamesdk.view.DingWebView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public abstract class BaseWebFragment extends BaseFragment {

    /**
     * Request code used by every chooser launch and checked again in onActivityResult.
     */
    private final static int REQUEST_WEBVIEW = 1;
    /**
     * Single-URI upload callback. Every path that answers it also sets it to null, so it is
     * answered at most once.
     */
    private ValueCallback<Uri> filePathCallback;
    /**
     * Multi-URI upload callback. Every path that answers it sets it back to null so the next
     * chooser request starts fresh.
     */
    private ValueCallback<Uri[]> filePathCallbackAboveL;
    /**
     * Output file handed to camera apps. It is returned when a result comes back with no data.
     */
    public Uri cameraUri;//相机的图片路径
    /**
     * First MIME type the page accepts. It is overwritten only when the page supplies a non-empty
     * list, so otherwise an earlier value remains.
     */
    public String acceptType;
    protected DingWebView webView;
    protected ProgressBar progressBar;
    protected String url;

    protected void initWebView(View rootView) {
        webView = rootView.findViewById(ResUtils.getViewId(activity, "webView"));
        progressBar = rootView.findViewById(ResUtils.getViewId(activity, "webView_pb"));
        // The bar uses a 0-100 scale, matching the newProgress values reported by WebChromeClient.
        progressBar.setMax(100);
        progressBar.setProgress(0);
        webView.requestFocus(View.FOCUS_DOWN);
        setupWebView();
    }

    protected void loadUrl(String url){
        // Null or empty URLs are ignored.
        if(TextUtils.isEmpty(url)){
            return;
        }
        webView.loadUrl(url);
        Log.i("WebView", "webView url：" + url);
    }

    //WebViewClient主要帮助WebView处理各种通知、请求事件
    public abstract WebViewClient createWebViewClient();

    //WebChromeClient主要辅助WebView处理Javascript的对话框、网站图标、网站
    //标题、加载进度等
    public WebChromeClient webChromeClient = new WebChromeClient() {

        //Android API >= 21 回调此方法
        @SuppressLint("NewApi")
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            //只在这个地方赋值
            filePathCallbackAboveL = filePathCallback;
            // Only the first accepted type is kept; it later decides between video capture and the
            // image chooser.
            String[] acceptTypes = fileChooserParams.getAcceptTypes();
            if (acceptTypes!=null && acceptTypes.length>0){
                acceptType = acceptTypes[0];
            }
            // Either opens the chooser at once or requests permissions, whose answer arrives in
            // onRequestPermissionsResult.
            checkCameraPermission();
            // Returning true tells the WebView the app will answer filePathCallback itself.
            return true;
        }

        //加载进度回调
        @Override
        @CallSuper
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            progressBar.setProgress(newProgress);
            // The bar is hidden once loading reaches 100 and shown again for any lower value, so a
            // new navigation makes it reappear.
            if(newProgress == 100){
                progressBar.setVisibility(View.GONE);
            }else{
                progressBar.setVisibility(View.VISIBLE);
            }
        }

        // 配置权限 （在WebChromeClient中实现）
        @Override
        @CallSuper
        public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
            // 参数含义：origin:有关网站内容的位置信息被请求，这里记住这个origin叫做"sourceOrigin"; callback:callback是GeolocationPermissions.Callback类的实例。它可以接受两个参数，通常情况下是true和false。都是关于是否允许" sourceOrigin" 使用地理定位API。
            // 由用户确认是否允许
            final String requestOrigin = origin;
            final GeolocationPermissions.Callback requestCallback = callback;
            // The dialog cannot be cancelled, so the user must choose. Both buttons pass
            // retain=false to invoke, so the decision is not remembered for that origin.
            new AlertDialog.Builder(activity)
                    .setMessage(requestOrigin + " 请求获取您的位置信息")
                    .setCancelable(false)
                    .setPositiveButton("允许", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            requestCallback.invoke(requestOrigin, true, false);
                        }
                    })
                    .setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            requestCallback.invoke(requestOrigin, false, false);
                        }
                    })
                    .show();
            super.onGeolocationPermissionsShowPrompt(origin, callback);
        }

        @Override
        @CallSuper
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }
    };

    public void openFileChooserIntent() {
        // 图片路径
        File imageStorageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "loanMarket");
        if (!imageStorageDir.exists()) {
            imageStorageDir.mkdirs();
        }
        // The file name is built from the current time, e.g. IMG_<millis>.jpg, so every capture
        // gets a new file.
        File file = new File(imageStorageDir + File.separator + "IMG_" + String.valueOf(System.currentTimeMillis()) + ".jpg");
        cameraUri = Uri.fromFile(file);
        // 相机
        final List<Intent> cameraIntents = new ArrayList<>();
        Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        PackageManager packageManager = activity.getPackageManager();
        List<ResolveInfo> listCam = packageManager.queryIntentActivities(captureIntent, 0);
        // Builds one explicit capture intent per installed camera app, each told to write to
        // cameraUri. They appear as extra options beside the file picker.
        for (ResolveInfo res : listCam) {
            String packageName = res.activityInfo.packageName;
            Intent intent = new Intent(captureIntent);
            intent.setComponent(new ComponentName(res.activityInfo.packageName, res.activityInfo.name));
            intent.setPackage(packageName);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
            cameraIntents.add(intent);
        }
        // 文件
        final Intent fileintent = new Intent(Intent.ACTION_GET_CONTENT);
        fileintent.addCategory(Intent.CATEGORY_OPENABLE);
        if (acceptType == null) {
            fileintent.setType("image/*");
            Intent chooserIntent = Intent.createChooser(fileintent, "Image Chooser");
            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, cameraIntents.toArray(new Parcelable[]{}));
            startActivityForResult(chooserIntent, REQUEST_WEBVIEW);
        } else if (acceptType.equals("video/*")) {
            Intent capture = new Intent();
            capture.setAction(MediaStore.ACTION_VIDEO_CAPTURE);
            startActivityForResult(capture, REQUEST_WEBVIEW);
        } else {
            fileintent.setType("image/*");
            Intent chooserIntent = Intent.createChooser(fileintent, "Image Chooser");
            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, cameraIntents.toArray(new Parcelable[]{}));
            startActivityForResult(chooserIntent, REQUEST_WEBVIEW);
        }
    }

    @Override
    @CallSuper
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returns early when no upload request is pending, which also covers results meant for
        // other requests.
        if (filePathCallback == null && filePathCallbackAboveL == null) return;
        //可通过参数resultCode 与activity.RESULT_OK相等判断是否操作成功
        if (resultCode != Activity.RESULT_OK) {
            if (null != filePathCallbackAboveL) {
                filePathCallbackAboveL.onReceiveValue(null);
                filePathCallbackAboveL = null;
            }
            if (null != filePathCallback) {
                filePathCallback.onReceiveValue(null);
                filePathCallback = null;
            }
            return;
        }
        if (requestCode == REQUEST_WEBVIEW) {
            Uri result = null;
            if (data != null && resultCode == Activity.RESULT_OK)
                result = data.getData();
            // The multi-URI callback is served first. Otherwise the single-URI callback gets a
            // file URI built from the path that webView.getPath resolves.
            if (filePathCallbackAboveL != null) {
                handleFileResult(requestCode,resultCode,data);
            } else {// 只上传单个文件，获取文件路径后通过 filePathCallback 返回
                if (filePathCallback != null) {
                    if (result != null) {
                        String path = webView.getPath(activity.getApplicationContext(), result);
                        Uri uri = null;
                        if (path != null) {
                            uri = Uri.fromFile(new File(path));
                        }
                        filePathCallback.onReceiveValue(uri);
                    } else {
                        // No data URI means the camera wrote straight to cameraUri.
                        filePathCallback.onReceiveValue(cameraUri);
                    }
                    filePathCallback = null;
                }
            }
        }
    }

    private void handleFileResult(int requestCode, int resultCode, Intent data) {
        Uri[] results = null;
        if (requestCode == REQUEST_WEBVIEW&&filePathCallbackAboveL!=null){
            if (resultCode == Activity.RESULT_OK) {
                // No intent data is treated as a camera capture that wrote to cameraUri.
                if (null == data) {
                    results = new Uri[]{cameraUri};
                } else {
                    String dataString = data.getDataString();
                    ClipData clipData = data.getClipData();
                    // ClipData holds a multiple selection. A non-null data string then replaces it
                    // with that single URI, e.g. one picked image gives a result array of length
                    // 1.
                    if (clipData != null) {
                        results = new Uri[clipData.getItemCount()];
                        for (int i = 0; i < clipData.getItemCount(); i++) {
                            ClipData.Item item = clipData.getItemAt(i);
                            results[i] = item.getUri();
                        }
                    }
                    if (dataString != null) {
                        results = new Uri[]{Uri.parse(dataString)};
                    }
                }
            } else {
                results = null;
            }
            // Even when nothing was collected, the callback still receives an answer: a
            // one-element array holding cameraUri.
            if (results != null) {
                filePathCallbackAboveL.onReceiveValue(results);
                filePathCallbackAboveL = null;
            } else {
                results = new Uri[]{cameraUri};
                filePathCallbackAboveL.onReceiveValue(results);
                filePathCallbackAboveL = null;
            }
        }
    }

    @Override
    @CallSuper
    public void onDestroy() {
        // Teardown is skipped when no WebView was ever bound.
        if (this.webView != null) {
            // The current page is replaced and history cleared, then the WebView is detached from
            // its parent before destroy() releases it.
            webView.loadUrl("about:blank");// 清空webview
            webView.clearHistory();
            if (webView.getParent() != null) {
                ((ViewGroup) webView.getParent()).removeView(webView);
            }
            webView.destroy();
            webView = null;
            //清除cookie
            CookieSyncManager.createInstance(activity);  //Create a singleton CookieSyncManager within a context
            CookieManager cookieManager = CookieManager.getInstance(); // the singleton CookieManager instance
            // This clears cookies for every site used by the app's WebViews, not only this page's.
            cookieManager.removeAllCookie(); // Removes all cookies.
        }
        super.onDestroy();
    }

    @Override
    @CallSuper
    public void onPause() {
        // Assumes initWebView has already bound webView.
        webView.onPause();
        //当Activity中的onPause和onResume需要回调时调用以激活处理所有网页的布局和js。
        webView.pauseTimers();
        super.onPause();
    }

    @Override
    @CallSuper
    public void onResume() {
        webView.onResume();
        //重新激活
        webView.resumeTimers();
        super.onResume();
    }

    public void setupWebView() {
        webView.setWebViewClient(createWebViewClient());
        // 下载链接交给浏览器处理
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String downloadUrl, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setData(Uri.parse(downloadUrl));
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace(); // no installed app views the link
                }
            }
        });
        webView.setWebChromeClient(webChromeClient);
    }

    /**
     * 检查相机权限
     * 当openFileChooser回调时回来申请
     */
    protected void checkCameraPermission() {
        // Both storage write and camera permission must be granted. Request code 2 is matched
        // again in onRequestPermissionsResult.
        if(ContextCompat.checkSelfPermission(activity,Manifest.permission.WRITE_EXTERNAL_STORAGE)== PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(activity,Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED){
            openFileChooserIntent();
        }else{
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.CAMERA},2);
        }
    }

    @Override
    @CallSuper
    public void  onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults){
        super.onRequestPermissionsResult(requestCode,permissions,grantResults);
        // The chooser opens only when request 2 returns two grants, storage first and camera
        // second. A denial, or any other request code, cancels pending callbacks with null and
        // shows a missing-permission toast.
        if(2==requestCode && grantResults.length > 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED){
            openFileChooserIntent();
        }else{
            // 权限被拒绝，取消文件选择
            if (filePathCallbackAboveL != null) {
                filePathCallbackAboveL.onReceiveValue(null);
                filePathCallbackAboveL = null;
            }
            if (filePathCallback != null) {
                filePathCallback.onReceiveValue(null);
                filePathCallback = null;
            }

            showMessage("缺少必要权限");
        }
    }
}
