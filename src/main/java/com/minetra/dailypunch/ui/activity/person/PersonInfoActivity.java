/*
 * Shows and edits the signed-in user's profile: the name and header image come from SpUtils, and
 * the rows open separate activities for the name, password and phone. The header is either a photo
 * path stored under KEY_USER_HEADER or, when that is empty, a bundled image chosen by the index in
 * header_pos. Picking a bundled header clears the stored photo path and sends the index through
 * LoginApi.updateUserInfo. The gallery (request 2) and camera (request 1) results store the new
 * photo's path. The file and uri fields pass the camera target from takePicture to
 * onActivityResult and are kept across recreation through the saved state.
 */
package com.minetra.dailypunch.ui.activity.person;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.minetra.dailypunch.R;
import com.minetra.dailypunch.base.BaseActivity;
import com.minetra.dailypunch.bean.LoginRequest;
import com.minetra.dailypunch.ui.view.HeaderListDialog;
import com.minetra.dailypunch.utils.ImageUtils;
import com.minetra.dailypunch.utils.LoginApi;
import com.minetra.dailypunch.utils.SpUtils;
import com.minetra.dailypunch.utils.MediaFileUtil;

import kotlin.Pair;

import kotlin.collections.ArraysKt;

import navigation.ActivityLauncher;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class PersonInfoActivity
extends BaseActivity {
   /**
    * The camera's target file. It is set in takePicture and, from Android N on, its absolute path
    * is what onActivityResult displays and stores.
    */
   private File file;
   /**
    * The URI handed to the camera app: a FileProvider content URI from Android N on, a file URI
    * before that.
    */
   private Uri uri;
   /**
    * Built once by showDialog and reused on later calls.
    */
   private AlertDialog dialog;
   /**
    * Within the shown code it is written only by the setter and by initPermission, which sets it
    * false once nothing is missing.
    */
   private boolean hasPermissionDismiss;
   private HeaderListDialog headerListDialog;
   /**
    * Raw map from boxed view id to view; it stays null until the first lookup.
    */
   private HashMap viewCache;
   private String[] permissions = {"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA"};
   /**
    * Rebuilt on every initPermission call to hold the permissions not yet granted.
    */
   private List<String> mPermissionList = new ArrayList<>();
   private final int mRequestCode = 100;

   public final void setHasPermissionDismiss(boolean hasPermissionDismiss) {
      this.hasPermissionDismiss = hasPermissionDismiss;
   }

   public final boolean getHasPermissionDismiss() {
      return this.hasPermissionDismiss;
   }

   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.setContentView(R.layout.activity_person_info);
      this.initView();
      // The camera may outlive this activity; the photo's file and uri come back with the state.
      if (savedInstanceState != null) {
         this.file = (File)savedInstanceState.getSerializable("file");
         this.uri = (Uri)savedInstanceState.getParcelable("uri");
      }
   }

   protected void onSaveInstanceState(Bundle outState) {
      super.onSaveInstanceState(outState);
      outState.putSerializable("file", this.file);
      outState.putParcelable("uri", this.uri);
   }

   // Collects the permissions not yet granted and requests them
   private final void initPermission() {
      // Clearing first keeps entries from an earlier call from counting as still missing.
      this.mPermissionList.clear();
      List<Integer> deniedIndices = new ArrayList<>();
      // getIndices yields 0 up to length minus one, here 0 and 1.
      for (int position : ArraysKt.getIndices(this.permissions)) {
         if (ContextCompat.checkSelfPermission(this, this.permissions[position]) != PackageManager.PERMISSION_GRANTED) {
            deniedIndices.add(position);
         }
      }

      for (int position : deniedIndices) {
         this.mPermissionList.add(this.permissions[position]);
      }

      // The list only decides whether to ask. The request itself passes the whole permissions
      // array, so if only CAMERA is missing, both strings are still requested.
      if (this.mPermissionList.size() > 0) {
         ActivityCompat.requestPermissions(this, this.permissions, this.mRequestCode);
      } else {
         this.hasPermissionDismiss = false;
      }
   }

   protected void onResume() {
      super.onResume();
      // Loading in onResume instead of onCreate shows a name or header changed in another activity
      // as soon as this one returns.
      this.initData();
   }

   private final void initData() {
      TextView userNameView = (TextView)this.findCachedViewById(R.id.tv_user_name);
      userNameView.setText(SpUtils.getString("KEY_USER_NAME"));
      StringBuilder message = new StringBuilder();
      message.append("header=");
      message.append(SpUtils.getInt("header_pos"));
      Log.i("PersonInfoActivity", message.toString());
      // The user's own photo, once chosen, stands instead of the bundled header.
      String headerPath = SpUtils.getString("KEY_USER_HEADER");
      // Both null and the empty string that onHeaderSelected writes fall back to the bundled
      // header.
      if (headerPath != null && !headerPath.equals("")) {
         ImageUtils.instance.setCircleImage(this, headerPath, R.mipmap.icon_person, (ImageView)this.findCachedViewById(R.id.iv_person_info_header));
      } else {
         // An index outside 0 to 5 leaves the image view as it is, because setHeader has no branch
         // for it.
         this.setHeader(SpUtils.getInt("header_pos"));
      }
   }

   private final void initView() {
      ((TextView)this.findCachedViewById(R.id.tv_top_center)).setText("个人资料");
      ((TextView)this.findCachedViewById(R.id.tv_top_right)).setText("保存");
      TextView topRightView = (TextView)this.findCachedViewById(R.id.tv_top_right);
      topRightView.setVisibility(View.VISIBLE);
      this.findCachedViewById(R.id.rl_top_left).setOnClickListener(new View.OnClickListener() {
         public final void onClick(View view) {
            PersonInfoActivity.this.finish();
         }
      });
      // Save only checks that the shown name is not empty and shows a toast. It stores nothing
      // itself, since the name is edited in UpdateUserNameActivity.
      this.findCachedViewById(R.id.tv_top_right).setOnClickListener(new View.OnClickListener() {
         public final void onClick(View view) {
            TextView userNameView = (TextView)PersonInfoActivity.this.findCachedViewById(R.id.tv_user_name);
            CharSequence userName = userNameView.getText();
            if (userName.length() == 0) {
               Toast.makeText(PersonInfoActivity.this, "昵称不能为空！", Toast.LENGTH_SHORT).show();
            } else {
               Toast.makeText(PersonInfoActivity.this, "保存成功！", Toast.LENGTH_SHORT).show();
            }

         }
      });
      this.findCachedViewById(R.id.ll_person_info_username).setOnClickListener(new View.OnClickListener() {
         public final void onClick(View view) {
            // The empty Pair array starts the activity with no extras.
            ActivityLauncher.start(PersonInfoActivity.this, UpdateUserNameActivity.class, new Pair[0]);
         }
      });
      this.findCachedViewById(R.id.ll_person_info_pwd).setOnClickListener(new View.OnClickListener() {
         public final void onClick(View view) {
            ActivityLauncher.start(PersonInfoActivity.this, ModifyPwdActivity.class, new Pair[0]);
         }
      });
      this.findCachedViewById(R.id.ll_person_info_phone).setOnClickListener(new View.OnClickListener() {
         public final void onClick(View view) {
            ActivityLauncher.start(PersonInfoActivity.this, ModifyPhoneActivity.class, new Pair[0]);
         }
      });
      this.findCachedViewById(R.id.ll_person_info_header).setOnClickListener(new View.OnClickListener() {
         public final void onClick(View view) {
            // The field is read at click time, so it finds the dialog even though that dialog is
            // assigned below, after this listener is set.
            HeaderListDialog headerDialog = PersonInfoActivity.this.headerListDialog;
            if (headerDialog != null) {
               headerDialog.show();
            }

         }
      });
      this.headerListDialog = new HeaderListDialog(this, new HeaderListDialog.OnHeaderSelectedListener() {
         public final void onHeaderSelected(int position) {
            PersonInfoActivity.this.setHeader(position);
            // A bundled header replaces the user's own photo.
            SpUtils.putString("KEY_USER_HEADER", "");
            // The cached login request is sent again with only the image field changed. The index
            // goes as a decimal string, so position 3 becomes "3".
            LoginRequest request = LoginApi.getCachedLoginRequest();
            request.setUserImg(position + "");
            LoginApi.updateUserInfo(request, new LoginApi.ResultCallback() {
               // Nothing is needed on success, because the header was already shown and stored
               // before the call.
               public void onSuccess(Object object) {
               }

               public void onError(String msg) {
                  Toast.makeText(PersonInfoActivity.this, msg, Toast.LENGTH_SHORT).show();
               }
            });
         }
      });
   }

   // Positions 0 to 5 map to the built-in header images
   public final void setHeader(int position) {
      // Each branch uses header1 as the placeholder. Position 2, for example, loads header3.
      if (position == 0) {
         ImageUtils.instance.setCircleImage(this, R.mipmap.header1, R.mipmap.header1, (ImageView)this.findCachedViewById(R.id.iv_person_info_header));
      } else if (position == 1) {
         ImageUtils.instance.setCircleImage(this, R.mipmap.header2, R.mipmap.header1, (ImageView)this.findCachedViewById(R.id.iv_person_info_header));
      } else if (position == 2) {
         ImageUtils.instance.setCircleImage(this, R.mipmap.header3, R.mipmap.header1, (ImageView)this.findCachedViewById(R.id.iv_person_info_header));
      } else if (position == 3) {
         ImageUtils.instance.setCircleImage(this, R.mipmap.header4, R.mipmap.header1, (ImageView)this.findCachedViewById(R.id.iv_person_info_header));
      } else if (position == 4) {
         ImageUtils.instance.setCircleImage(this, R.mipmap.header5, R.mipmap.header1, (ImageView)this.findCachedViewById(R.id.iv_person_info_header));
      } else if (position == 5) {
         ImageUtils.instance.setCircleImage(this, R.mipmap.header6, R.mipmap.header1, (ImageView)this.findCachedViewById(R.id.iv_person_info_header));
      }

   }

   public final void showDialog() {
      if (this.dialog == null) {
         // The item order matches the switch cases: index 0 is the gallery, index 1 is the camera.
         AlertDialog.Builder builder = (new AlertDialog.Builder(this)).setItems(new String[]{"相册", "相机"}, new DialogInterface.OnClickListener() {
            public final void onClick(DialogInterface dialogInterface, int which) {
               switch(which) {
                  case 0:
                     PersonInfoActivity.this.openPic();
                     break;
                  case 1:
                     PersonInfoActivity.this.takePicture();
               }

            }
         });
         this.dialog = builder.create();
      }

      // The check avoids calling show on a dialog that is already on screen.
      if (!this.dialog.isShowing()) {
         this.dialog.show();
      }

   }

   private final void takePicture() {
      Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
      File storageDir = Environment.getExternalStorageDirectory();
      // Naming the file by the current time in milliseconds gives each capture a new file under
      // freeNote.
      String path = storageDir.getAbsolutePath() + "/freeNote/" + System.currentTimeMillis() + ".jpg";
      this.file = new File(path);
      // Creates the freeNote directory if it is missing; the boolean result is not checked.
      this.file.getParentFile().mkdirs();
      // From Android N, passing a file URI to another app throws FileUriExposedException, so a
      // content URI is used and the camera app gets a read grant.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
         this.uri = FileProvider.getUriForFile(this, "com.minetra.freenote.provider", this.file);
         intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
      } else {
         this.uri = Uri.fromFile(this.file);
      }

      // The photo is written to this URI, so the result
      // intent carries no image data.
      intent.putExtra(MediaStore.EXTRA_OUTPUT, this.uri);
      // Request code 1 is the camera case matched in onActivityResult.
      this.startActivityForResult(intent, 1);
   }

   public final void openPic() {
      Intent intent = new Intent("android.intent.action.PICK");
      intent.setType("image/*");
      // Request code 2 is the gallery case matched in onActivityResult.
      this.startActivityForResult(intent, 2);
   }

   public void onActivityResult(int requestCode, int resultCode, Intent data) {
      super.onActivityResult(requestCode, resultCode, data);
      String path;
      // The camera branch reads the file and uri fields set in takePicture, not
      // the result intent.
      if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
         // A content URI's path is not a file path, so the file itself supplies the path. Before
         // N, the file URI's encoded path names the same file.
         if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            path = this.file.getAbsolutePath();
            ImageUtils.instance.setCircleImage(this, path, R.mipmap.icon_person, (ImageView)this.findCachedViewById(R.id.iv_person_info_header));
            // Storing the path makes initData show this photo instead of a bundled header on later
            // resumes.
            SpUtils.putString("KEY_USER_HEADER", this.file.getAbsolutePath());
         } else {
            path = this.uri.getEncodedPath();
            ImageUtils.instance.setCircleImage(this, path, R.mipmap.icon_person, (ImageView)this.findCachedViewById(R.id.iv_person_info_header));
            SpUtils.putString("KEY_USER_HEADER", this.uri.getEncodedPath());
         }
      }

      // The gallery result must carry data, because the picked image's URI is the only source of
      // the path, and that URI must resolve to a file path.
      if (requestCode == 2 && resultCode == Activity.RESULT_OK && data != null && MediaFileUtil.getPathFromUri(this, data.getData()) != null) {
         path = MediaFileUtil.getPathFromUri(this, data.getData());
         ImageUtils.instance.setCircleImage(this, path, R.mipmap.icon_person, (ImageView)this.findCachedViewById(R.id.iv_person_info_header));
         // This stored path is what initData loads on the next resume.
         SpUtils.putString("KEY_USER_HEADER", MediaFileUtil.getPathFromUri(this, data.getData()));
      }

   }

   public final Intent getAppDetailSettingIntent(Context context) {
      Intent intent = new Intent();
      // A new task is needed when this is started from a context that is not an activity.
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      // GINGERBREAD is API 9 and FROYO is API 8, so exactly one branch applies on any device.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
         intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
         intent.setData(Uri.fromParts("package", context.getPackageName(), null));
      } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
         intent.setAction("android.intent.action.VIEW");
         // On older devices the installed-app details screen is opened by its class name, with the
         // package passed in an extra.
         intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
         intent.putExtra("com.android.settings.ApplicationPkgName", context.getPackageName());
      }

      return intent;
   }

   private final void goIntentSetting(Context context) {
      Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
      intent.setData(Uri.fromParts("package", "com.sm.djs", null));

      // Failures from startActivity, such as no matching activity, are caught and logged, so the
      // caller carries on.
      try {
         context.startActivity(intent);
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   // Looks up each view once and keeps it by id
   @Override
   public View findCachedViewById(int id) {
      // The map is created lazily on first use.
      if (this.viewCache == null) {
         this.viewCache = new HashMap();
      }

      View view = (View)this.viewCache.get(id);
      // A null from findViewById is stored, but a later call looks the id up again, because get
      // returns null in both cases.
      if (view == null) {
         view = this.findViewById(id);
         this.viewCache.put(id, view);
      }

      return view;
   }

   @Override
   public void clearViewCache() {
      // Clearing forces fresh lookups, for example after the content view has been replaced.
      if (this.viewCache != null) {
         this.viewCache.clear();
      }

   }
}
