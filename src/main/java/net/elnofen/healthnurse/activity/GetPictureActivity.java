/*
 * Shows a stored certificate image through Glide. Unless type is 1, it also lets the user pick a
 * new image, copies it into the cache, uploads it as a file to Urls.UPLOAD and returns the
 * server's stored path. Control runs from the add row to the system picker (request code 1), then
 * through onActivityResult, which copies the image, to upload, which sets the result and finishes.
 * The picked image is never shown in img_pic; the caller receives only the path.
 */
package net.elnofen.healthnurse.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import net.elnofen.healthnurse.R;
import net.elnofen.healthnurse.app.BaseActivity;
import net.elnofen.healthnurse.app.MyApplication;
import net.elnofen.healthnurse.util.Urls;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The certificate picture of the "certificate" extra (a path under IMG_URL). Type 1 only shows
 * it; otherwise a picked image is uploaded and its stored path returned as "path".
 */
public class GetPictureActivity extends BaseActivity {
    private Context context;
    private RelativeLayout rl_back;
    private RelativeLayout rl_add;
    private ImageView img_pic;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_picture);
        context = this;
        init();
    }

    public void init() {
        rl_back = findViewById(R.id.rl_back);
        rl_back.setOnClickListener(this);
        rl_add = findViewById(R.id.rl_add);
        rl_add.setOnClickListener(this);
        img_pic = findViewById(R.id.img_pic);
        // A missing "type" extra defaults to 0, so the add row stays visible.
        if (getIntent().getIntExtra("type", 0) == 1) {
            rl_add.setVisibility(View.GONE);
        }
        String certificate = getIntent().getStringExtra("certificate");
        if (certificate != null) {
            // The extra is a path relative to IMG_URL, which is put in front of it. Without the
            // extra, the image view stays blank.
            Glide.with(context).load(Urls.getInstance().IMG_URL + certificate).into(img_pic);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.rl_add:
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                // Request code 1 matches the check in onActivityResult.
                startActivityForResult(intent, 1);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or a result without a content Uri, does nothing.
        if (requestCode == 1 && resultCode == RESULT_OK && data != null && data.getData() != null) {
            // The picked image is copied into the cache, for the upload needs a file.
            File file = new File(getCacheDir(), "certificate.png");
            // try-with-resources closes both streams, even when the copy fails part way.
            try (InputStream in = getContentResolver().openInputStream(data.getData());
                 OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                // Copies in 8 KiB chunks. read returns -1 at the end of the stream, which ends the
                // loop.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            } catch (IOException e) {
                // Any read or write failure, including a Uri that cannot be opened, shows a toast
                // and skips the upload.
                Toast.makeText(context, "读取图片失败", Toast.LENGTH_SHORT).show();
                return;
            }
            upload(file);
        }
    }

    public void upload(File file) {
        // Passing a File through params sends the request as a multipart form, with the image
        // under the field "file".
        OkGo.<String>post(Urls.getInstance().UPLOAD)
                .tag(this)
                .headers("token", MyApplication.token)
                .params("file", file)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            String result = response.body();
                            JSONObject jsonObject = new JSONObject(result);
                            Log.d("上传图片", result);
                            if (jsonObject.getInt("code") == 200) {
                                Intent intent = new Intent();
                                // The response's "data" string is the stored path. It goes back
                                // with RESULT_OK, and the screen closes.
                                intent.putExtra("path", jsonObject.getString("data"));
                                setResult(RESULT_OK, intent);
                                finish();
                            } else {
                                // On a code other than 200, the server's "msg" is shown and the
                                // screen stays open, so another image can be picked.
                                Toast.makeText(context, jsonObject.getString("msg"), Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
}
