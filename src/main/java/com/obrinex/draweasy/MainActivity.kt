/*
 * Shows an image with a measured drawing grid over it, lets the user pan and zoom it, and saves
 * the gridded result. A result under request code 1 goes to UCrop with the paper's aspect ratio.
 * The cropped image is decoded at a sample size chosen from free memory and fitted to the screen.
 * drawRows then rebuilds the grid lines, optional diagonals and cell labels on the
 * FineLineImageView, and writes the view matrix and settings to shared preferences; onCreate reads
 * them back to restore the last image. Dialogs built once in onCreate change paper size, grid
 * size, line width, color and extras, and each redraws only once untouchedBitmap is set. Saving
 * runs as coroutines on one shared Job: the write happens on the IO dispatcher and the result is
 * reported on the main thread.
 */
package com.obrinex.draweasy

import android.Manifest
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.app.ActivityManager
import android.app.AlertDialog
import android.app.Dialog
import android.content.ContentUris
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.DocumentsContract
import android.provider.MediaStore
import android.text.TextUtils
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.Spinner
import android.widget.Switch
import android.widget.TextView
import android.widget.Toast

import androidx.annotation.Keep
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil

import app.camera.listeners.AdsInitListener
import app.camera.listeners.ApplyClickListener
import app.camera.listeners.AppPrefsHolder
import app.camera.listeners.CellWidthFocusListener
import app.camera.listeners.ColorPickerConfirmListener
import app.camera.listeners.ColorPickerSeekListener
import app.camera.listeners.ColorPickerSeekListenerAltOne
import app.camera.listeners.ColorPickerSeekListenerAltThree
import app.camera.listeners.ColorPickerSeekListenerAltTwo
import app.camera.listeners.CustomPaperSizeHintListener
import app.camera.listeners.FeedbackEmailListener
import app.camera.listeners.GridSaveCoroutine
import app.camera.listeners.InterstitialAdCallback
import app.camera.listeners.MediaScanListener
import app.camera.listeners.NoOpDialogListener
import app.camera.listeners.OrientationHintListener
import app.camera.listeners.SaveImageCoroutine
import app.camera.listeners.TextSizeVisibilityListener
import app.camera.listeners.WhatsAppShareListener
import app.camera.listeners.YouTubeOpenListener
import app.ui.binding.MainActivityBinding
import app.camera.listeners.ContentUriUtilsKt.queryDataPath as getDataColumn

import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.yalantis.ucrop.UCrop
import com.yalantis.ucrop.UCropActivity

import java.io.File
import java.io.FileOutputStream
import java.util.Random

import kotlin.jvm.internal.Ref
import kotlin.math.sqrt

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Acts as the item listener for both spinners in the paper dialog and as the touch listener of the
 * image view, so all those callbacks arrive in this one instance.
 */
class MainActivity : AppCompatActivity(), AdapterView.OnItemSelectedListener, View.OnTouchListener {
    /**
     * Set in onCreate from the lazily created AppPrefsHolder singleton.
     */
    lateinit var prefs: AppPrefsHolder
    /**
     * The view that draws the loaded image; drawRows fills its line, diagonal and label arrays.
     */
    lateinit var imageView: FineLineImageView
    lateinit var imageChooserDialog: Dialog
    lateinit var widthEditText: EditText
    lateinit var heightEditText: EditText
    lateinit var orientationSpinner: Spinner
    lateinit var paperSizeSpinner: Spinner
    lateinit var moreOptionsDialog: Dialog
    lateinit var bottomBar: View
    lateinit var colorPickerDialog: Dialog
    lateinit var feedbackDialog: Dialog
    lateinit var gridSizeDialog: Dialog
    lateinit var lineWidthDialog: Dialog
    lateinit var tvHelp1: TextView
    lateinit var tvHelp2: TextView
    lateinit var zoomLockImageView: ImageView
    /**
     * The cropped or restored image without any grid drawn into it. It stays uninitialized until
     * an image is loaded, and the dialog handlers read it inside a try block so that they can tell
     * whether an image is there.
     */
    lateinit var untouchedBitmap: Bitmap
    /**
     * Cleared and recycled at the end of each drawRows. saveImage writes it and openCamera hands
     * it on; when it is null, saveImage reports a failure and openCamera starts the camera screen
     * without an image.
     */
    @JvmField var outputBitmap: Bitmap? = null
    /**
     * Set when the activity is started by an image share and cleared by prepareImagePicker; the
     * paper dialog's Apply listener receives this activity, so it can read both flags.
     */
    var fromShareIntent = false
    var sharedImageUri: Uri? = null
    @JvmField var shareAfterSave = false
    /**
     * When true, a two-finger gesture no longer scales the matrix in onTouch.
     */
    @JvmField var isScaleLocked = false

    // Declaring all variables we need to draw...
    var isBottomBarVisible = true
    /**
     * Captured from the bar's y in onCreate; the show animation moves translationY back to this
     * value.
     */
    var bottomBarY = 0.0f
    /**
     * False while "Custom" (position 6) is picked in the paper size spinner, true for any preset.
     */
    var isPaperSizePreset = true
    /**
     * With aspectRatio and orientation, these decide the crop ratio in onActivityResult:
     * width-first or any orientation other than "Portrait" gives aspectRatio:1, and otherwise
     * 1:aspectRatio.
     */
    var isAspectWidthFirst = false
    var aspectRatio = 0.0f
    var orientation = ""

    // Panning and zooming...
    var lastDownPoint: PointF = PointF()
    /**
     * Midpoint between two fingers, used as the fixed point when scaling.
     */
    var midPoint: PointF = PointF()
    /**
     * The live image matrix. savedMatrix keeps a snapshot from the start of a gesture, so each
     * move is applied to that snapshot and does not build up.
     */
    var currentMatrix: Matrix = Matrix()
    var savedMatrix: Matrix = Matrix()
    /**
     * Finger distance when a pinch started; the current distance divided by it gives the scale.
     */
    var oldDistance: Float = 1f
    /**
     * 0 means idle, 8 means one-finger drag and 88 means two-finger pinch; ACTION_MOVE reads it to
     * pick a branch.
     */
    var touchMode: Int = 0

    // Physical paper size, cell width variables...
    @JvmField var isBlackAndWhite = false
    @JvmField var isDiagonal = false
    @JvmField var isLabeled = false
    /**
     * Grid cell size in the same unit as paperWidth. The grid dialog accepts values of 1.0 and up,
     * and drawRows turns the value into pixels.
     */
    @JvmField var cellWidth = 30.0f
    /**
     * Paper width in the unit cellWidth uses. onCreate restores it with a default of 210 when no
     * value is stored.
     */
    @JvmField var paperWidth = 0.0f
    var paperHeight = 0.0f
    @JvmField var lineColor: Int = Color.argb(255, 0, 0, 0)

    // Advertisement...
    lateinit var adView: AdView
    @JvmField var interstitialAd: InterstitialAd? = null
    /**
     * Guards onTouch so that only one load of the general interstitial is in flight at a time.
     */
    var isInterstitialLoading = false
    /**
     * Set by openCamera so that the next onResume shows the general interstitial once.
     */
    var pendingInterstitial = false
    @JvmField var saveInterstitialAd: InterstitialAd? = null
    var isSaveAdLoaded = false


    /**
     * Both scopes share this Job, so cancelling either one cancels the coroutines of both.
     */
    private val job = Job()
    private val uiScope = CoroutineScope(Dispatchers.Main + job)
    /**
     * Runs on the main dispatcher like uiScope; drawRows launches the bitmap copy here.
     */
    private val backgroundScope = CoroutineScope(Dispatchers.Main + job)


    /**
     * Below Android M, camera access needs no runtime request. Otherwise the request uses code
     * 2342, whose granted result calls this method again and so reaches openCamera.
     */
    @SuppressLint("NewApi")
    fun checkCameraPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(arrayOf(Manifest.permission.CAMERA), 2342)
        } else
            openCamera()
    }

    // A photo from the picker: an image shared earlier no longer takes over Apply.
    fun prepareImagePicker() {
        fromShareIntent = false
        sharedImageUri = null
    }

    /**
     * Starts the camera screen. It first writes the current outputBitmap as a JPEG at quality 100
     * into the app's private files folder under a random name, and passes that file's Uri as the
     * "Uri" extra. If the write throws, the extra is put with a null Uri. The flag makes onResume
     * show an interstitial when the user comes back.
     */
    fun openCamera() {
        pendingInterstitial = true
        val intent = Intent(this, CameraActivity::class.java)
        outputBitmap?.let { bitmap ->
            var file: File
            var imageUri: Uri? = null
            try {
                // openFileOutput takes only the bare name and writes into filesDir, which is the
                // same folder the File points at, so Uri.fromFile names the file that was just
                // written.
                file = File(filesDir, "Image" + Random().nextInt() + ".jpeg")
                val out = openFileOutput(file.name, Context.MODE_PRIVATE)
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)
                out.flush()
                out.close()

                imageUri = Uri.fromFile(file)

            } catch (e: Exception) {
            }
            intent.putExtra("Uri", imageUri)
        }
        startActivity(intent)

    }


    /**
     * Loads the general interstitial. On success it is kept in interstitialAd for onResume, and on
     * failure the field is cleared. In both cases the loading guard drops, so onTouch may try
     * again.
     */
    fun loadInterstitialAd() {
        val adRequest = AdRequest.Builder().build()
        InterstitialAd.load(this, "ca-app-pub-0000000000000000/0000000000", adRequest,
                object : InterstitialAdLoadCallback() {
                    override fun onAdFailedToLoad(adError: LoadAdError) {
                        Log.d("TAG", adError.message)
                        isInterstitialLoading = false
                        interstitialAd = null
                    }

                    override fun onAdLoaded(ad: InterstitialAd) {
                        Log.d("TAG", "Ad was loaded.")
                        interstitialAd = ad
                        isInterstitialLoading = false
                    }
                })
    }

    /**
     * Loads the save interstitial into saveInterstitialAd and sets isSaveAdLoaded on success; on
     * failure it clears both, which lets onTouch start a new load.
     */
    fun loadSaveInterstitialAd() {
        val adRequest = AdRequest.Builder().build()
        InterstitialAd.load(this, "ca-app-pub-0000000000000000/0000000000", adRequest,
                object : InterstitialAdLoadCallback() {
                    override fun onAdFailedToLoad(adError: LoadAdError) {
                        Log.d("TAG", adError.message)
                        isSaveAdLoaded = false
                        saveInterstitialAd = null
                    }

                    override fun onAdLoaded(ad: InterstitialAd) {
                        saveInterstitialAd = ad
                        isSaveAdLoaded = true
                        Log.d("TAG", "Save Ad was loaded. and $isSaveAdLoaded")
                    }
                })
    }

    /**
     * Decodes the image in two passes. The first pass reads only its bounds, then a sample size is
     * picked from the pixel count and free memory, and the stream is reopened for the real decode
     * because the first pass used it up. Any exception gives null.
     */
    fun decodeSampledBitmap(uri: Uri, context: Context): Bitmap? {
        var bitmap: Bitmap?
        try {
            val stream = context.contentResolver.openInputStream(uri)
            val options = BitmapFactory.Options()
            options.inJustDecodeBounds = true
            val rect = Rect(0, 0, 0, 0)
            BitmapFactory.decodeStream(stream, rect, options)
            stream?.close()
            options.inJustDecodeBounds = false
            options.inSampleSize = 1
            // Downsample large images when little memory is available.
            if (options.outWidth * options.outHeight >= 16777216 && getMemoryInfo(context).availMem / 1048576 in 2049L..4096L) {
                options.inSampleSize = 2
            } else if (options.outWidth * options.outHeight >= 16777216 && getMemoryInfo(context).availMem / 1048576 <= 2048L) {
                options.inSampleSize = 4
            } else if (options.outWidth * options.outHeight >= 4194304 && getMemoryInfo(context).availMem / 1048576 <= 1024L) {
                options.inSampleSize = 2
            } else if (getMemoryInfo(context).lowMemory) {
                options.inSampleSize = 4
            }
            // use closes the second stream even when decoding throws.
            bitmap = context.contentResolver.openInputStream(uri).use { BitmapFactory.decodeStream(it, rect, options) }
        } catch (e: Exception) {
            e.printStackTrace()
            bitmap = null
        }
        return bitmap
    }

    /**
     * Fills a fresh MemoryInfo from the ActivityManager; decodeSampledBitmap calls it once for
     * each condition it checks.
     */
    private fun getMemoryInfo(context: Context): ActivityManager.MemoryInfo {
        val memoryInfo = ActivityManager.MemoryInfo()
        val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        activityManager.getMemoryInfo(memoryInfo)
        return memoryInfo
    }

    /**
     * Opens UCropActivity with the crop fixed to the x:y aspect ratio, quality 100, a dark toolbar
     * and the bottom controls hidden. Every crop writes to the same cache file, so a new crop
     * replaces the last one. The result returns under UCrop.REQUEST_CROP.
     */
    fun startCrop(uri: Uri, x: Float, y: Float) {
        val options = Bundle()
        options.putInt(UCrop.Options.EXTRA_COMPRESSION_QUALITY, 100)
        options.putInt(UCrop.Options.EXTRA_TOOL_BAR_COLOR, ContextCompat.getColor(this, R.color.black_800))
        options.putInt(UCrop.Options.EXTRA_STATUS_BAR_COLOR, ContextCompat.getColor(this, R.color.black_900))
        options.putInt(UCrop.Options.EXTRA_UCROP_WIDGET_COLOR_TOOLBAR, ContextCompat.getColor(this, R.color.purple_200))
        options.putBoolean(UCrop.Options.EXTRA_HIDE_BOTTOM_CONTROLS, true)
        options.putString(UCrop.Options.EXTRA_UCROP_TITLE_TEXT_TOOLBAR, "Crop Image")
        val destUri = Uri.fromFile(File(cacheDir, "destinationFileName"))
        val ucrop = Intent()
        val extras = Bundle()
        extras.putParcelable(UCrop.EXTRA_INPUT_URI, uri)
        extras.putParcelable(UCrop.EXTRA_OUTPUT_URI, destUri)
        extras.putFloat(UCrop.EXTRA_ASPECT_RATIO_X, x)
        extras.putFloat(UCrop.EXTRA_ASPECT_RATIO_Y, y)
        // The style options are merged into the same extras Bundle that carries the input and
        // output Uris.
        extras.putAll(options)
        ucrop.setClass(this, UCropActivity::class.java)
        ucrop.putExtras(extras)
        startActivityForResult(ucrop, UCrop.REQUEST_CROP)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        var uri: Uri? = null
        super.onActivityResult(requestCode, resultCode, data)
        // A result under code 1 carries the chosen image. For example, with aspectRatio 1.5 in
        // Portrait and not width-first, the crop is 1:1.5, which is taller than it is wide.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            uri = data?.data
            if (isAspectWidthFirst || orientation != "Portrait")
                startCrop(uri!!, aspectRatio, 1.0f)
            else
                startCrop(uri!!, 1.0f, aspectRatio)
        }
        // The cropped image: its path is stored for the next launch, it replaces the current
        // image, and it is fitted to the screen before the grid is drawn.
        if (resultCode == RESULT_OK && requestCode == UCrop.REQUEST_CROP) {
            uri = data!!.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI)
            tvHelp1.visibility = View.GONE
            tvHelp2.visibility = View.GONE

            // Creates the shared holder and its preferences store on first use, in the same way
            // onCreate does, so the write below has a store to use.
            if (AppPrefsHolder.instance == null) {
                AppPrefsHolder.instance = AppPrefsHolder()
                AppPrefsHolder.sharedPreferences = applicationContext.getSharedPreferences("prefs", Context.MODE_PRIVATE)
            }
            if (AppPrefsHolder.instance != null) {
                // Resolve the cropped image's file path.
                val v: String? = if (uri != null) {
                    val context = applicationContext
                    if (DocumentsContract.isDocumentUri(context, uri)) {
                        // An external storage document id such as "primary:Pictures/a.jpg" is
                        // split on ":", and its second part is joined to the storage root; ids on
                        // other volumes are joined to the path from an environment variable.
                        if ("com.android.externalstorage.documents" == uri.authority) {
                            val docId = DocumentsContract.getDocumentId(uri)
                            val split = docId.split(":".toRegex()).toTypedArray()
                            if ("primary".equals(split[0], ignoreCase = true))
                                Environment.getExternalStorageDirectory().toString() + "/" + split[1]
                            else
                                System.getenv(if (Environment.isExternalStorageRemovable()) "EXTERNAL_STORAGE" else "SECONDARY_STORAGE") + "/" + split[1]
                        } else if ("com.android.providers.downloads.documents" == uri.authority) {
                            val id = DocumentsContract.getDocumentId(uri)
                            // The download document id is parsed as a number and appended to the
                            // public downloads Uri, and the file path is then read through the
                            // data-column query.
                            val contentUri = ContentUris.withAppendedId(
                                    Uri.parse("content://downloads/public_downloads"), id.toLong()
                            )
                            getDataColumn(context, contentUri, null, null)
                        } else if ("com.android.providers.media.documents" == uri.authority) {
                            // A media document id such as "image:42" gives its type from the first
                            // part and its row id from the second; the id is matched against "_id"
                            // in the table for that type.
                            val docId = DocumentsContract.getDocumentId(uri)
                            val split = docId.split(":".toRegex()).toTypedArray()
                            val type = split[0]
                            val contentUri = when (type) {
                                "image" -> MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                                "video" -> MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                                "audio" -> MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                                else -> null
                            }
                            getDataColumn(context, contentUri, "_id=?", arrayOf(split[1]))
                        } else {
                            null
                        }
                    } else if ("content".equals(uri.scheme, ignoreCase = true)) {
                        // For this authority, the last path segment is taken as the path.
                        if ("com.google.android.apps.photos.content" == uri.authority)
                            uri.lastPathSegment
                        else
                            getDataColumn(context, uri, null, null)
                    } else if ("file".equals(uri.scheme, ignoreCase = true)) {
                        uri.path
                    } else {
                        null
                    }
                } else {
                    null
                }
                // onCreate reads this key back; an empty or missing value means there is no image
                // to restore.
                AppPrefsHolder.sharedPreferences!!.edit().putString("image", v).apply()
            }
            // On the first load untouchedBitmap is still uninitialized, so the access throws and
            // is caught here; after that, the previous image's memory is freed before the new one
            // is decoded.
            try {
                untouchedBitmap.recycle()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // The cast below needs the decoded bitmap to be set on the view.
            val bitmap = uri?.let { decodeSampledBitmap(it, this@MainActivity) }
            imageView.setImageBitmap(bitmap)
            // Actual image...
            val drawable = imageView.drawable
            val bitmapDrawable: BitmapDrawable = drawable as BitmapDrawable
            untouchedBitmap = bitmapDrawable.bitmap
            val displayMetrics = applicationContext.resources.displayMetrics
            val layoutParams = ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            imageView.layoutParams = layoutParams
            // Maps the image onto the screen minus 100 pixels of height, keeping its aspect ratio
            // and centering it. For example, a 3000 × 2000 image on a 1080 × 2400 screen gives dst
            // 1080 × 2300 and a scale of min(0.36, 1.15) = 0.36. The image becomes 1080 × 720, and
            // it starts (2300 − 720) / 2 = 790 pixels down.
            val src = RectF(0.0f, 0.0f, imageView.drawable.intrinsicWidth.toFloat(), imageView.drawable.intrinsicHeight.toFloat())
            val dst = RectF(0.0f, 0.0f, displayMetrics.widthPixels.toFloat(), (displayMetrics.heightPixels - 100).toFloat())
            currentMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER)
            // MATRIX scale type makes the view draw through imageMatrix, which onTouch then
            // changes for panning and zooming.
            imageView.scaleType = ImageView.ScaleType.MATRIX
            imageView.imageMatrix = currentMatrix
            imageView.setOnTouchListener(this@MainActivity)
            drawRows()
        }
    }

    @SuppressLint("NewApi", "ClickableViewAccessibility")
    @Keep
    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme has to be set before super.onCreate for it to apply to this activity's views.
        setTheme(R.style.MainTheme)
        super.onCreate(savedInstanceState)
        // The binding also gets this activity, so the layout can call its methods.
        val binding = DataBindingUtil.setContentView<MainActivityBinding>(this, R.layout.activity_main)
        binding.setActivity(this)
        adView = binding.adView
        zoomLockImageView = binding.zoomLockButton
        imageView = binding.imageView
        val intent = intent
        val action = intent.action
        val type = intent.type

        // For image chooser dialog...
        imageChooserDialog = Dialog(this, android.R.style.Theme_Material_Dialog_Alert)
        imageChooserDialog.setTitle("Paper Details")
        imageChooserDialog.setContentView(R.layout.image_chooser_dialog)
        // Both size fields start disabled; they are enabled only while "Custom" is selected.
        widthEditText = imageChooserDialog.findViewById(R.id.width_et)
        heightEditText = imageChooserDialog.findViewById(R.id.height_et)
        widthEditText.isEnabled = false
        heightEditText.isEnabled = false
        paperSizeSpinner = imageChooserDialog.findViewById(R.id.paper_size_spinner)
        orientationSpinner = imageChooserDialog.findViewById(R.id.orientation_spinner)
        val paperSizeOptions: MutableList<String> = ArrayList()
        paperSizeOptions.add("A0")
        paperSizeOptions.add("A1")
        paperSizeOptions.add("A2")
        paperSizeOptions.add("A3")
        paperSizeOptions.add("A4")
        paperSizeOptions.add("A5")
        paperSizeOptions.add("Custom")
        val orientationOptions: MutableList<String> = ArrayList()
        orientationOptions.add("Portrait")
        orientationOptions.add("Landscape")
        val paperSizeSpinnerArrayAdapter = ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, paperSizeOptions)
        val orientationSpinnerArrayAdapter = ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, orientationOptions)
        paperSizeSpinner.adapter = paperSizeSpinnerArrayAdapter
        orientationSpinner.adapter = orientationSpinnerArrayAdapter
        imageChooserDialog.findViewById<View>(R.id.et_masker).setOnClickListener(CustomPaperSizeHintListener(this))
        imageChooserDialog.findViewById<View>(R.id.spinner_masker).setOnClickListener(OrientationHintListener(this))
        // Index 4 is "A4", the default. The listeners are attached after this call, and
        // onItemSelected still runs when the spinner reports its first selection.
        paperSizeSpinner.setSelection(4)
        paperSizeSpinner.onItemSelectedListener = this
        orientationSpinner.onItemSelectedListener = this
        // Apply gets this activity and so has access to the spinners, the size fields and the
        // share fields.
        imageChooserDialog.findViewById<View>(R.id.btn_choose_image).setOnClickListener(ApplyClickListener(this))
        imageChooserDialog.create()

        // Intent check...if Intent is there...
        if (Intent.ACTION_SEND == action) {
            if (type!!.startsWith("image/")) {
                fromShareIntent = true
                imageChooserDialog.show()
                sharedImageUri = intent.getParcelableExtra(Intent.EXTRA_STREAM)
            }
        }

        // Starts the ads SDK, then loads the banner and both interstitials right away so they can
        // be ready before they are needed.
        MobileAds.initialize(this, AdsInitListener.instance)
        val adRequest = AdRequest.Builder().build()
        adView.adListener = AdErrorLogger()


        adView.loadAd(adRequest)
        loadInterstitialAd()
        loadSaveInterstitialAd()

        tvHelp1 = binding.newPhotoLabel
        tvHelp2 = binding.zoomLockLabel
        bottomBar = binding.scrollView
        // Read before layout; the show animation in onTouch moves the bar back to this value.
        bottomBarY = bottomBar.y

        if (AppPrefsHolder.instance == null) {
            AppPrefsHolder.instance = AppPrefsHolder()
            AppPrefsHolder.sharedPreferences = applicationContext.getSharedPreferences("prefs", Context.MODE_PRIVATE)
        }
        prefs = AppPrefsHolder.instance!!
        // A stored image path means a past session can be restored: the nine view matrix values,
        // then the paper width, line color, cell width, line thickness and switches. These are the
        // keys drawRows writes.
        if (!TextUtils.isEmpty(AppPrefsHolder.sharedPreferences!!.getString("image", ""))) {
            // The nine matrix values in Matrix index order, stored under the keys "left", "top",
            // "right", "bottom" and "i4" to "i8".
            val array = floatArrayOf(AppPrefsHolder.sharedPreferences!!.getFloat("left", 0.0f),
                    AppPrefsHolder.sharedPreferences!!.getFloat("top", 0.0f),
                    AppPrefsHolder.sharedPreferences!!.getFloat("right", 0.0f),
                    AppPrefsHolder.sharedPreferences!!.getFloat("bottom", 0.0f),
                    AppPrefsHolder.sharedPreferences!!.getFloat("i4", 0.0f),
                    AppPrefsHolder.sharedPreferences!!.getFloat("i5", 0.0f),
                    AppPrefsHolder.sharedPreferences!!.getFloat("i6", 0.0f),
                    AppPrefsHolder.sharedPreferences!!.getFloat("i7", 0.0f),
                    AppPrefsHolder.sharedPreferences!!.getFloat("i8", 0.0f))
            val path = AppPrefsHolder.sharedPreferences!!.getString("image", "")!!
            val file = File(path)
            // If the stored file is gone, nothing is restored and the help labels stay visible.
            if (file.exists()) {
                tvHelp1.visibility = View.GONE
                tvHelp2.visibility = View.GONE
                val uri = Uri.fromFile(file)
                val bitmap = decodeSampledBitmap(uri, this@MainActivity)
                binding.imageView.setImageBitmap(bitmap)

                // Actual image...
                val drawable = binding.imageView.drawable
                val bitmapDrawable: BitmapDrawable = drawable as BitmapDrawable
                untouchedBitmap = bitmapDrawable.bitmap
                val layoutParams = ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_PARENT)
                imageView.layoutParams = layoutParams
                // Restores the exact pan and zoom that drawRows last saved, instead of fitting the
                // image to the screen again.
                currentMatrix.setValues(array)
                imageView.scaleType = ImageView.ScaleType.MATRIX
                imageView.imageMatrix = currentMatrix
                imageView.setOnTouchListener(this@MainActivity)
                // The defaults here, 210 for width and 50 for cell width, apply only when an image
                // path exists but these keys are missing; the field starts at 30.
                paperWidth = AppPrefsHolder.sharedPreferences!!.getFloat("WIDTH", 210.0f)
                imageView.linePaint.color = AppPrefsHolder.sharedPreferences!!.getInt("LINE_COLOR", Color.argb(255, 0, 0, 0))
                cellWidth = AppPrefsHolder.sharedPreferences!!.getFloat("CELL_WIDTH", 50.0f)
                // Line thickness is stored as an Int, so any fraction in the stroke width is lost
                // between sessions.
                imageView.linePaint.strokeWidth = AppPrefsHolder.sharedPreferences!!.getInt("LINE_THICKNESS", 0).toFloat()
                isBlackAndWhite = AppPrefsHolder.sharedPreferences!!.getBoolean("IS_BLACK_AND_WHITE", false)
                isDiagonal = AppPrefsHolder.sharedPreferences!!.getBoolean("IS_DIAGONAL", false)
                isLabeled = AppPrefsHolder.sharedPreferences!!.getBoolean("IS_LABELED", false)
                // Redrawing here also writes the restored values back to preferences.
                drawRows()
            }
        }
        // From Android P on, content may draw under the status bar and into display cutouts on the
        // short edges.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.attributes.layoutInDisplayCutoutMode =
                    WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
        }

        // More Dialog
        moreOptionsDialog = Dialog(this, android.R.style.Theme_Material_Dialog_Alert)
        moreOptionsDialog.setContentView(R.layout.dialog_advanced)
        moreOptionsDialog.setTitle("Advanced Features")
        // Text size dialog...
        val textInputLayout = moreOptionsDialog.findViewById<TextInputLayout>(R.id.et_label_text_size_container)
        val textSizeEditText = moreOptionsDialog.findViewById<TextInputEditText>(R.id.et_label_text_size)
        // Starts with the label paint's current text size cut to a whole number.
        textSizeEditText.setText(imageView.linePaint.textSize.toInt().toString())
        val blackAndWhiteSwitch = moreOptionsDialog.findViewById<Switch>(R.id.switch_bw)
        val diagonalSwitch = moreOptionsDialog.findViewById<Switch>(R.id.switch_diagonal)
        val labelsSwitch = moreOptionsDialog.findViewById<Switch>(R.id.switch_labels)
        blackAndWhiteSwitch.setChecked(isBlackAndWhite)
        diagonalSwitch.setChecked(isDiagonal)
        labelsSwitch.isChecked = isLabeled
        labelsSwitch.setOnCheckedChangeListener(TextSizeVisibilityListener(textInputLayout))
        // Labels restored on from prefs: the size field shows from the start, as the listener would.
        textInputLayout.visibility = if (isLabeled) View.VISIBLE else View.GONE
        // Copies the switch states into the fields and applies a non-empty text size. It redraws
        // only when an image is loaded; otherwise it shows a toast. The dialog closes in either
        // case.
        moreOptionsDialog.findViewById<View>(R.id.more_ok).setOnClickListener {
            isBlackAndWhite = blackAndWhiteSwitch.isChecked
            isDiagonal = diagonalSwitch.isChecked
            isLabeled = labelsSwitch.isChecked
            val textSize = textSizeEditText.text.toString()
            if (textSize.isNotEmpty()) {
                // Text that is not a number makes toFloat throw here, and nothing in this handler
                // catches that.
                imageView.linePaint.textSize = textSize.toFloat()
            }
            try {
                // Throws if no image has been loaded yet.
                untouchedBitmap
                drawRows()
            } catch (e: UninitializedPropertyAccessException) {
                Toast.makeText(this, "Please load image first", Toast.LENGTH_SHORT).show()
            }
            moreOptionsDialog.dismiss()
        }
        moreOptionsDialog.create()
        // Set line color dialog(for setting transparency as well)...
        colorPickerDialog = Dialog(this, android.R.style.Theme_Material_Dialog_Alert)
        colorPickerDialog.setContentView(R.layout.color_picker_dialog)
        colorPickerDialog.setTitle("Choose color:")
        val seekBarRed = colorPickerDialog.findViewById<SeekBar>(R.id.sb_red)
        val seekBarGreen = colorPickerDialog.findViewById<SeekBar>(R.id.sb_green)
        val seekBarBlue = colorPickerDialog.findViewById<SeekBar>(R.id.sb_blue)
        val seekBarTransparency = colorPickerDialog.findViewById<SeekBar>(R.id.sb_transparency)
        // Each channel runs from 0 to 255 and starts at the label paint's current color, so the
        // picker opens on the present line color.
        seekBarRed.max = 255
        seekBarGreen.max = 255
        seekBarBlue.max = 255
        seekBarTransparency.max = 255
        seekBarRed.progress = Color.red(imageView.linePaint.color)
        seekBarGreen.progress = Color.green(imageView.linePaint.color)
        seekBarBlue.progress = Color.blue(imageView.linePaint.color)
        seekBarTransparency.progress = Color.alpha(imageView.linePaint.color)
        val colorHolder = colorPickerDialog.findViewById<View>(R.id.color_holder)
        // The swatch background must be a GradientDrawable, because the cast fails for any other
        // kind; it shows the starting ARGB color.
        val background: Drawable = colorHolder.background
        val drawable1 = background as GradientDrawable
        drawable1.setColor(Color.argb(seekBarTransparency.progress, seekBarRed.progress, seekBarGreen.progress, seekBarBlue.progress))
        // Each listener gets all four seek bars, so a change on any channel can rebuild the full
        // ARGB color.
        seekBarRed.setOnSeekBarChangeListener(ColorPickerSeekListener(this, seekBarTransparency, seekBarRed, seekBarGreen, seekBarBlue))
        seekBarGreen.setOnSeekBarChangeListener(ColorPickerSeekListenerAltOne(this, seekBarTransparency, seekBarRed, seekBarGreen, seekBarBlue))
        seekBarBlue.setOnSeekBarChangeListener(ColorPickerSeekListenerAltTwo(this, seekBarTransparency, seekBarRed, seekBarGreen, seekBarBlue))
        seekBarTransparency.setOnSeekBarChangeListener(ColorPickerSeekListenerAltThree(this, seekBarTransparency, seekBarRed, seekBarGreen, seekBarBlue))
        colorPickerDialog.findViewById<View>(R.id.btn_color_ok).setOnClickListener(ColorPickerConfirmListener(this, seekBarTransparency, seekBarRed, seekBarGreen, seekBarBlue))
        colorPickerDialog.create()

        // Feedback Dialog...
        feedbackDialog = Dialog(this, android.R.style.Theme_Material_Dialog_Alert)
        feedbackDialog.setContentView(R.layout.dialog_feedback)
        feedbackDialog.setTitle("Please enter your feedback:")
        // Both send buttons get the feedback text field and this activity.
        val feedbackEditText = feedbackDialog.findViewById<TextInputEditText>(R.id.et_feedback)
        feedbackDialog.findViewById<ImageView>(R.id.btn_gmail).setOnClickListener(FeedbackEmailListener(feedbackEditText, this))
        feedbackDialog.findViewById<ImageView>(R.id.btn_whatsapp).setOnClickListener(WhatsAppShareListener(feedbackEditText, this))

        // Grid Size Dialog
        gridSizeDialog = Dialog(this, android.R.style.Theme_Material_Dialog_Alert)
        gridSizeDialog.setContentView(R.layout.dialog_grid_size)
        gridSizeDialog.setTitle("Enter the grid size:")
        val gridSizeContainer = gridSizeDialog.findViewById<TextInputLayout>(R.id.grid_size_container)
        val gridSizeEditText = gridSizeDialog.findViewById<TextInputEditText>(R.id.et_grid_size)
        // Starts with the current cellWidth; when an image is restored, this is the restored
        // value.
        gridSizeEditText.setText(cellWidth.toString())
        gridSizeEditText.onFocusChangeListener = CellWidthFocusListener(gridSizeContainer)
        // Takes any number of 1.0 or more as the new cell width. Empty text or text that is not a
        // number throws in toFloat, and a smaller number leaves isInvalid true; both paths end in
        // the "Invalid input" toast. A valid width is kept even when no image is loaded, and the
        // dialog then closes.
        gridSizeDialog.findViewById<View>(R.id.grid_size_ok).setOnClickListener {
            var text = ""
            var isInvalid = true
            try {
                text = gridSizeEditText.text.toString()
                if (text.toFloat() >= 1.0f) {
                    cellWidth = text.toFloat()
                    isInvalid = false
                }
            } catch (e: Exception) {
                e.printStackTrace()
                Toast.makeText(this, "Invalid input", Toast.LENGTH_SHORT).show()
            }
            if (!isInvalid && text != "") {
                try {
                    // Throws if no image has been loaded yet.
                    untouchedBitmap
                    drawRows()
                } catch (e: UninitializedPropertyAccessException) {
                    Toast.makeText(this, "Please load image first", Toast.LENGTH_SHORT).show()
                }
                gridSizeDialog.dismiss()
            } else {
                Toast.makeText(this, "Invalid input", Toast.LENGTH_SHORT).show()
            }
        }
        gridSizeDialog.create()

        // Line Width Dialog
        lineWidthDialog = Dialog(this, android.R.style.Theme_Material_Dialog_Alert)
        lineWidthDialog.setContentView(R.layout.dialog_line_width)
        lineWidthDialog.setTitle("Enter line width:")
        val lineWidthEditText = lineWidthDialog.findViewById<TextInputEditText>(R.id.et_line_width)
        // The shown width is the stroke width plus one, so the default stroke of 0 appears as 1.
        lineWidthEditText.setText((imageView.linePaint.strokeWidth.toInt() + 1).toString())
        // Declared outside the click handler, so it keeps its value between clicks; each valid
        // parse sets it again.
        var numberError = false
        lineWidthDialog.findViewById<View>(R.id.line_width_ok).setOnClickListener {
            var text = ""
            var isInvalid = true
            try {
                text = lineWidthEditText.text.toString()
                // The entered number minus one becomes the stroke width, and only 0 to 10 is
                // allowed. Typing 3 gives a stroke of 2, and typing 12 sets numberError and
                // changes nothing. A stroke of 0 draws hairlines one pixel wide.
                val width = text.toInt() - 1
                if (width in 0..10) {
                    imageView.linePaint.strokeWidth = (text.toInt() - 1).toFloat()
                    numberError = false
                } else {
                    numberError = true
                }
                isInvalid = false
            } catch (e: Exception) {
                e.printStackTrace()
                Toast.makeText(this, "Invalid input", Toast.LENGTH_SHORT).show()
            }
            if (!isInvalid && text != "" && !numberError) {
                try {
                    // Throws if no image has been loaded yet.
                    untouchedBitmap
                    drawRows()
                } catch (e: UninitializedPropertyAccessException) {
                    Toast.makeText(this, "Please load image first", Toast.LENGTH_SHORT).show()
                }
                lineWidthDialog.dismiss()
            } else {
                Toast.makeText(this, "Invalid input", Toast.LENGTH_SHORT).show()
            }
        }
        lineWidthDialog.create()

        // Show in app tutorials here...
        val sharedPreferences = getSharedPreferences("MyPrefsFile", MODE_PRIVATE)
        val storedVersionCode = sharedPreferences.getInt("version_code", -1)
        val currentBuildVersionCode = 16
        // On a version change the new code is stored. The tutorial prompt shows only when no code
        // was stored, which means a new install or cleared data.
        if (currentBuildVersionCode != storedVersionCode) {
            // This is a new install (or the user cleared the shared preferences)
            if (storedVersionCode == -1) {
                val builder = AlertDialog.Builder(this)
                with(builder)
                {
                    setTitle("How to use?")
                    setMessage("Do you want to watch the tutorial on YouTube?")
                    setPositiveButton("OK", YouTubeOpenListener(this@MainActivity))
                    setNegativeButton("CANCEL", NoOpDialogListener.instance)
                    val alert = builder.create()
                    alert.setIcon(R.drawable.help)
                    alert.show()
                }
            }
            sharedPreferences.edit().putInt("version_code", currentBuildVersionCode).apply()
        }
    }


    /**
     * Cancelling uiScope cancels the shared Job, and that also stops coroutines in
     * backgroundScope.
     */
    override fun onDestroy() {
        super.onDestroy()
        //cancel all coroutines
        uiScope.cancel()
    }

    override fun onResume() {
        super.onResume()

        // Runs only after openCamera set the flag. The flag is cleared even when no ad is ready
        // yet, so the ad shows at most once for each camera visit.
        if (pendingInterstitial) {
            // Show the ad if it's ready.
            interstitialAd?.let {
                it.setFullScreenContentCallback(InterstitialAdCallback(this))
                interstitialAd?.show(this)
            }
            pendingInterstitial = false
        } else {
            Log.d("TAG", "The interstitial wasn't loaded yet.")
        }

    }

    /**
     * This listens for the user's click events inside [ImageView]
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(v: View, event: MotionEvent?): Boolean {
        if (!isInterstitialLoading && interstitialAd == null) {
            isInterstitialLoading = true
            loadInterstitialAd()
        }

        // The flag is set before the load starts, so a second touch cannot start another load
        // while this one is running.
        if (!isSaveAdLoaded && saveInterstitialAd == null) {
            isSaveAdLoaded = true
            loadSaveInterstitialAd()
        }
        val view = v as ImageView
        val action = event?.action?.and(MotionEvent.ACTION_MASK)
        when (action) {
            // Starts a drag: the matrix and the finger position are snapshotted, and each move is
            // measured from them.
            MotionEvent.ACTION_DOWN -> {
                savedMatrix.set(currentMatrix)
                lastDownPoint.set(event!!.x, event.y)
                touchMode = 8
            }

            // Ends any gesture and toggles the bottom bar. Hiding slides the bar and banner down
            // by 64 dp converted to pixels with densityDpi / 160; at 480 dpi that is 192 pixels.
            // Lifting the second finger of a pinch also resets the mode, so the finger left on
            // screen does not pan until a new DOWN.
            MotionEvent.ACTION_UP, MotionEvent.ACTION_POINTER_UP -> {
                touchMode = 0
                if (isBottomBarVisible) {
                    val anim = ObjectAnimator.ofFloat(bottomBar, View.TRANSLATION_Y,
                            64 * (resources.displayMetrics.densityDpi / 160.0f))
                    val anim2 = ObjectAnimator.ofFloat(adView, View.TRANSLATION_Y,
                            64 * (resources.displayMetrics.densityDpi / 160.0f))
                    anim.setDuration(300).start()
                    anim2.setDuration(300).start()
                    isBottomBarVisible = false
                } else {
                    isBottomBarVisible = true
                    val anim = ObjectAnimator.ofFloat(bottomBar, View.TRANSLATION_Y, bottomBarY)
                    val anim2 = ObjectAnimator.ofFloat(adView, View.TRANSLATION_Y, bottomBarY)
                    anim.setDuration(300).start()
                    anim2.setDuration(300).start()
                }
            }


            // A second finger starts a pinch only when the fingers are more than 10 pixels apart,
            // which keeps the division by oldDistance away from tiny values. The current matrix
            // and the midpoint are saved as the base for scaling.
            MotionEvent.ACTION_POINTER_DOWN -> {
                val x = event!!.getX(0) - event.getX(1)
                val y = event.getY(0) - event.getY(1)
                oldDistance = sqrt(x * x + y * y.toDouble()).toFloat()
                if (oldDistance > 10.0f) {
                    savedMatrix.set(currentMatrix)
                    midPoint.set((event.getX(0) + event.getX(1)) / 2.0f, (event.getY(0) + event.getY(1)) / 2.0f)
                    touchMode = 88
                }
            }
            // A drag replaces the matrix with the snapshot moved by the total offset since the
            // finger went down.
            MotionEvent.ACTION_MOVE -> if (touchMode == 8) {
                currentMatrix.set(savedMatrix)
                currentMatrix.postTranslate(event!!.x - lastDownPoint.x, event.y - lastDownPoint.y)
            } else if (touchMode == 88) {
                val x2 = event!!.getX(0) - event.getX(1)
                val y2 = event.getY(0) - event.getY(1)
                val newDistance = sqrt(x2 * x2 + y2 * y2.toDouble()).toFloat()
                if (newDistance > 10.0f && !isScaleLocked) {
                    currentMatrix.set(savedMatrix)
                    // The scale is relative to the pinch's starting distance. For example, fingers
                    // that start 200 pixels apart and are now 300 apart give 1.5, applied to the
                    // saved matrix around the first midpoint.
                    val scale = newDistance / oldDistance
                    currentMatrix.postScale(scale, scale, midPoint.x, midPoint.y)
                }
            }
        }
        view.imageMatrix = currentMatrix
        return true
    }

    /**
     * Saving needs an image on the view. The granted result of permission code 789 calls this
     * method as well.
     */
    fun finallySave() {
        if (imageView.drawable != null) {
            // The save runs from uiScope, and the file write inside saveToStorage moves to
            // Dispatchers.IO.
            uiScope.launch {
                saveToStorage(this@MainActivity)
            }
        } else {
            Toast.makeText(this, "Please load image first", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Asks the media scanner to index the path with the given MIME type so that it shows up to
     * other apps.
     */
    fun scanMediaFile(file: File, mimeType: String) {
        MediaScannerConnection.scanFile(this, arrayOf(file.absolutePath), arrayOf(mimeType), MediaScanListener.instance)
    }

    companion object {
        // Copies the untouched image into a new bitmap in the background.
        @JvmStatic
        @SuppressLint("WrongThread")
        suspend fun copyUntouchedBitmap(activity: MainActivity): Bitmap = activity.run {
            // An ARGB_8888 bitmap takes 4 bytes per pixel, so a 4000 × 3000 copy needs about 48
            // MB. GridSaveCoroutine draws the image, grid, diagonals and labels into it and stores
            // it as outputBitmap.
            val oBitmap: Bitmap = untouchedBitmap
            val bitmap: Bitmap = Bitmap.createBitmap(oBitmap.width, oBitmap.height, Bitmap.Config.ARGB_8888)

            withContext(Dispatchers.IO) {
                GridSaveCoroutine(bitmap, activity, oBitmap, null).invoke(this, null)
            }
            bitmap
        }

        // Saves the gridded image where the platform allows and tells the user where it went.
        @JvmStatic
        suspend fun saveToStorage(activity: MainActivity) {
            val fileRef = Ref.ObjectRef<File>()
            withContext(Dispatchers.IO) {
                SaveImageCoroutine(activity, fileRef).invokeSuspend()
            }
            toastSaved(activity, fileRef.element)
        }

        // Tells where the image was saved, or that it could not be.
        private fun toastSaved(activity: MainActivity, file: File?) =
            Toast.makeText(activity, if (file != null) "Image Saved to " + file.absolutePath else "Failed to save image", Toast.LENGTH_LONG).show()

        @JvmStatic
        fun createDrawEasyDirectory(activity: MainActivity) = activity.run {
            // For Saving image...
            val directory = File(Environment.getExternalStorageDirectory().toString() + "/Draw Easy")
            var imageFile: File? = directory
            // Returns the directory, or null if it is missing and cannot be created. The directory
            // is only scanned when it is available. Callers run this off the main thread, so the
            // toast is posted to it.
            if (!directory.exists() && !directory.mkdirs()) {
                runOnUiThread { Toast.makeText(activity, "Could not create directory", Toast.LENGTH_SHORT).show() }
                imageFile = null
            } else {
                scanMediaFile(directory, "*/*")
            }
            imageFile
        }

        // Saves the drawing...
        @JvmStatic
        suspend fun saveImage(activity: MainActivity) = activity.run {

            var imageFile: File? = null

            withContext(Dispatchers.IO) {
                val directory = createDrawEasyDirectory(activity)
                val bitmap = outputBitmap
                // A missing folder or a missing output bitmap skips the write, leaves imageFile
                // null and leads to the failure toast.
                if (directory != null && bitmap != null) {
                    val file = File(directory, "DrawEasy" + System.currentTimeMillis() + ".jpeg")
                    try {
                        // use closes the stream whether or not compression succeeds; imageFile is
                        // set only after a successful write.
                        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 100, it) }
                        imageFile = file
                    } catch (e: Exception) {
                        Log.e("TAG", "Failed", e)
                    }
                }
            }
            toastSaved(activity, imageFile)
        }
    }

    /**
     * Handles both spinners. The first child view is the visible selection, which is recolored.
     * Only the paper size spinner changes state, and the orientation spinner just gets the
     * recolor.
     */
    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        val parentChild = parent!!.getChildAt(0) as TextView
        parentChild.setTextColor(Color.parseColor("#e1e1e1"))
        if (parent.id == R.id.paper_size_spinner) {
            // Position 6 is "Custom": the size fields open and orientation is locked and greyed,
            // since the typed width and height already set it. The overlay views over the disabled
            // controls are swapped, so a tap on the disabled control reaches the hint listener
            // attached in onCreate.
            if (position == 6) {
                widthEditText.isEnabled = true
                heightEditText.isEnabled = true
                orientationSpinner.isEnabled = false
                (orientationSpinner.getChildAt(0) as TextView).setTextColor(Color.parseColor("#7b7b7b"))
                imageChooserDialog.findViewById<View>(R.id.et_masker).visibility = View.GONE
                imageChooserDialog.findViewById<View>(R.id.spinner_masker).visibility = View.VISIBLE
                isPaperSizePreset = false
            } else {
                widthEditText.isEnabled = false
                heightEditText.isEnabled = false
                orientationSpinner.isEnabled = true
                imageChooserDialog.findViewById<View>(R.id.spinner_masker).visibility = View.GONE
                imageChooserDialog.findViewById<View>(R.id.et_masker).visibility = View.VISIBLE
                (orientationSpinner.getChildAt(0) as TextView).setTextColor(Color.parseColor("#e1e1e1"))
                isPaperSizePreset = true
            }
        }
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {}
    /**
     * A grant for 789 retries the save, 2342 retries the camera and 2425 opens the paper dialog. A
     * denial of one of these shows a toast, and an unknown code returns without doing anything.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            789 -> if (grantResults.size == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                finallySave()
                return
            }
            2342 -> if (grantResults.size == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                checkCameraPermission()
                return
            }
            2425 -> if (grantResults.size == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                imageChooserDialog.show()
                return
            }
            else -> return
        }
        Toast.makeText(this, "Permission denied", Toast.LENGTH_SHORT).show()
    }

    @Keep
    private fun drawRows() {
        // Dispatchers.Main posts this launch instead of running it at once, so the copy starts
        // only after drawRows returns. The outputBitmap reset near the end of this method
        // therefore happens before the new copy is made.
        backgroundScope.launch {
            copyUntouchedBitmap(this@MainActivity)
        }
        // Resets the view to the untouched image and empties every point and label list before new
        // ones are added.
        imageView.setImageBitmap(untouchedBitmap)
        imageView.linePoints = FloatArray(0)
        imageView.diagonalPoints = FloatArray(0)
        imageView.labelPositions = FloatArray(0)
        imageView.labels.clear()
        val bitmap = (imageView.drawable as BitmapDrawable).bitmap
        val imageWidth = bitmap.width.toFloat()
        val imageHeight = bitmap.height.toFloat()
        val canvasBitmap = Bitmap.createBitmap(imageWidth.toInt(), imageHeight.toInt(), Bitmap.Config.ARGB_8888)
        val canvas = Canvas(canvasBitmap)
        val paint = Paint()
        // Black and white: the image is drawn into a new bitmap through a zero-saturation color
        // matrix, and that grey copy is shown while untouchedBitmap keeps its colors.
        if (isBlackAndWhite) {
            val colorMatrix = ColorMatrix()
            colorMatrix.setSaturation(0.0f)
            paint.colorFilter = ColorMatrixColorFilter(colorMatrix)
            canvas.drawBitmap(bitmap, 0.0f, 0.0f, paint)
            // reset the colorMatrix so that it won't affect any thing else
            paint.colorFilter = ColorMatrixColorFilter(ColorMatrix())
            imageView.setImageBitmap(canvasBitmap)
        } else {
            canvas.drawBitmap(bitmap, 0.0f, 0.0f, paint)
        }
        // Cell size in image pixels is image pixels per paper unit times cellWidth. A
        // 2100-pixel-wide image on 210-wide paper with cellWidth 30 gives 300-pixel cells.
        val pixels: Float = imageWidth / paperWidth * cellWidth
        var i = 0.0f
        var line = 1
        // The test is ">= 0", so a line also lands on the far edge when the width divides evenly:
        // 2100 pixels with 300-pixel cells gives eight vertical lines, at 0, 300 and so on up to
        // 2100.
        while (imageWidth - i >= 0.0f) {
            imageView.addLine(i, 0f, i, imageHeight)
            line++
            i += pixels
        }
        i = 0.0f
        var row = 1
        // Horizontal lines follow the same rule down the image height.
        while (imageHeight - i >= 0.0f) {
            imageView.addLine(0f, i, imageWidth, i)
            i += pixels
            row++
        }
        // Each cell that starts inside the image gets both diagonals, forming an X from corner to
        // corner; the labels below go to the same cells.
        if (isDiagonal) {
            run {
                var i = 0
                var l = 0
                // Goes through the cells row by row, and column by column inside each row. A cell
                // at the image edge still gets diagonals out to its full size. For a 2100 × 1500
                // image with 300-pixel cells that is 7 × 5 cells and 70 segments.
                while (i * pixels < imageHeight) {
                    val start = i * pixels
                    val end = ++i * pixels
                    while (l * pixels < imageWidth) {
                        val startX = l * pixels
                        val endX = ++l * pixels
                        imageView.addDiagonalLine(startX, start, endX, end)
                        imageView.addDiagonalLine(startX, end, endX, start)
                    }
                    l = 0
                }
            }
        }
        // For labels...
        val offsetX = if (isDiagonal) 40 else 4
        // Every cell gets a label made of a row letter, starting from code 65 ("A"), and a column
        // number starting at 1: "A1", "A2" and so on, then "B1" on the next row. Each label adds
        // an x, y pair to labelPositions, with y set to the row top plus 25.
        if (isLabeled) {
            var offsetY = 0
            var startChar = 65
            var l1 = 0
            while (l1 * pixels < imageHeight) {
                var startNumber = 1
                l1++
                var l2 = 0
                while (l2 * pixels < imageWidth) {
                    val startX = l2 * pixels
                    val x = startX + offsetX
                    val label = startChar.toChar().toString() + startNumber
                    imageView.labels.add(label)
                    val oldArray = imageView.labelPositions
                    val oldSize = oldArray.size
                    // The array grows by one pair for each label and is then swapped onto the
                    // view. mappedLabelPositions is reallocated at the same length each time.
                    val t = oldArray.copyOf(oldSize + 2)
                    imageView.labelPositions = t
                    t[oldSize] = x
                    t[oldSize + 1] = (offsetY + 25).toFloat()
                    imageView.mappedLabelPositions = FloatArray(t.size)
                    l2++
                    startNumber++
                }
                // The row top moves by the cell size cut to a whole number; with 33.3-pixel cells,
                // labels go down 33 pixels per row.
                offsetY += pixels.toInt()
                startChar++
            }
        }
        // The previous output no longer matches the new settings, so it is freed; the copy
        // launched above sets a new one later.
        if (outputBitmap != null) {
            outputBitmap!!.recycle()
            outputBitmap = null
        }
        imageView.invalidate()
        // Saves the nine matrix values in index order under the keys onCreate reads, together with
        // the paper width, cell width, line color, thickness and the three switches.
        val matrixValues = FloatArray(9)
        currentMatrix.getValues(matrixValues)
        AppPrefsHolder.sharedPreferences!!.edit().putFloat("left", matrixValues[0]).apply()
        AppPrefsHolder.sharedPreferences!!.edit().putFloat("top", matrixValues[1]).apply()
        AppPrefsHolder.sharedPreferences!!.edit().putFloat("right", matrixValues[2]).apply()
        AppPrefsHolder.sharedPreferences!!.edit().putFloat("bottom", matrixValues[3]).apply()
        AppPrefsHolder.sharedPreferences!!.edit().putFloat("i4", matrixValues[4]).apply()
        AppPrefsHolder.sharedPreferences!!.edit().putFloat("i5", matrixValues[5]).apply()
        AppPrefsHolder.sharedPreferences!!.edit().putFloat("i6", matrixValues[6]).apply()
        AppPrefsHolder.sharedPreferences!!.edit().putFloat("i7", matrixValues[7]).apply()
        AppPrefsHolder.sharedPreferences!!.edit().putFloat("i8", matrixValues[8]).apply()
        AppPrefsHolder.sharedPreferences!!.edit().putFloat("WIDTH", paperWidth).apply()
        AppPrefsHolder.sharedPreferences!!.edit().putFloat("CELL_WIDTH", cellWidth).apply()
        AppPrefsHolder.sharedPreferences!!.edit().putInt("LINE_COLOR", imageView.linePaint.color).apply()
        AppPrefsHolder.sharedPreferences!!.edit().putInt("LINE_THICKNESS", imageView.linePaint.strokeWidth.toInt()).apply()
        AppPrefsHolder.sharedPreferences!!.edit().putBoolean("IS_BLACK_AND_WHITE", isBlackAndWhite).apply()
        AppPrefsHolder.sharedPreferences!!.edit().putBoolean("IS_DIAGONAL", isDiagonal).apply()
        AppPrefsHolder.sharedPreferences!!.edit().putBoolean("IS_LABELED", isLabeled).apply()
    }

    /**
     * Turns immersive full screen back on each time the window regains focus, for example after a
     * dialog closes, since the system may show the bars again while focus is elsewhere.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus) {
            this.window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
        }
    }

}
