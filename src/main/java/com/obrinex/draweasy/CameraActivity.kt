/*
 * Shows an image picked elsewhere as a half-transparent overlay, with pinch and drag to place it,
 * and starts the camera once camera permission is held. The image URI comes in through the intent
 * extra "Uri". It is decoded at a reduced size when memory is tight, then fitted to the screen
 * through a matrix that onTouch keeps changing. The transparency dialog's seekbars and button get
 * listener objects that hold this activity. updateColorFilter builds a tint from redMult,
 * greenMult and blueMult. The camera is bound only after hasCameraPermissions passes, either in
 * onCreate or after the permission result.
 */
package com.obrinex.draweasy

import android.Manifest
import android.annotation.SuppressLint
import android.app.ActivityManager
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.LightingColorFilter
import android.graphics.Matrix
import android.graphics.PointF
import android.graphics.Rect
import android.graphics.RectF
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.MobileAds
import com.google.android.material.floatingactionbutton.FloatingActionButton

import app.camera.listeners.CameraAlphaSeekListener
import app.camera.listeners.CameraBindRunnable
import app.camera.listeners.CameraSeekUpdateListener
import app.camera.listeners.CameraGreenSeekListener
import app.camera.listeners.CameraTransparencyDismissListener
import app.camera.listeners.CameraTransparencyShowListener
import app.camera.listeners.SeekBarListener
import app.camera.listeners.SharedCounter

import java.io.File
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class CameraActivity : AppCompatActivity(), View.OnTouchListener
{

    lateinit var imageUri: Uri
    lateinit var imageView: ImageView
    lateinit var fabTransparency: FloatingActionButton

    lateinit var transparencyDialog: Dialog
    lateinit var transparencySeekbar: SeekBar
    lateinit var redSeekBar:SeekBar
    lateinit var greenSeekBar:SeekBar
    lateinit var blueSeekBar:SeekBar
    // Per-channel tint factors read by updateColorFilter. While all three are 0, applying the
    // filter multiplies every channel by zero and turns the image black.
    @JvmField var redMult = 0
    @JvmField var greenMult = 0
    @JvmField var blueMult = 0

    lateinit var  cameraExecutor:ExecutorService

    /*Touch*/
    //touch params
    val startPoint:PointF = PointF()
    val midPoint: PointF = PointF()
    // Finger spacing saved when the second finger lands, and used as the divisor for the pinch
    // ratio.
    var oldDistance = 1f
    //image transform matrices
    val matrix = Matrix()
    // Matrix captured when a gesture starts. Each move rebuilds the matrix from this copy, so
    // offsets and scales are applied to the original state rather than piling up on each other.
    val savedMatrix = Matrix()

    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_camera)

        //init
        imageView = findViewById(R.id.img)
        // Image alpha runs from 0 to 255, so 128 starts the overlay at roughly half opacity.
        imageView.imageAlpha = 128
        fabTransparency = findViewById(R.id.fab_transparency)
        fabTransparency.setOnClickListener(CameraTransparencyShowListener(this))

        transparencyDialog = Dialog(this, android.R.style.Theme_Material_Dialog_Alert)
        transparencyDialog.setContentView(R.layout.dialog_transparency)

        //get references
        transparencySeekbar = transparencyDialog.findViewById<SeekBar>(R.id.seekBar_transparency)
        // A maximum of 255 matches the imageAlpha range, so the progress value maps directly onto
        // the alpha.
        transparencySeekbar.max = 255
        transparencySeekbar.progress = imageView.imageAlpha

        //subscribe seekbar listener
        transparencySeekbar.setOnSeekBarChangeListener(CameraAlphaSeekListener(this))

        redSeekBar = transparencyDialog.findViewById(R.id.sb_red)
        greenSeekBar = transparencyDialog.findViewById(R.id.sb_green)
        blueSeekBar = transparencyDialog.findViewById(R.id.sb_blue)

        redSeekBar.setOnSeekBarChangeListener(CameraSeekUpdateListener(this))
        greenSeekBar.setOnSeekBarChangeListener(CameraGreenSeekListener(this))
        blueSeekBar.setOnSeekBarChangeListener(SeekBarListener(this))

        transparencyDialog.create()
        transparencyDialog.findViewById<Button>(R.id.button).setOnClickListener(
            CameraTransparencyDismissListener(this)
        )

        //start camera
        if(hasCameraPermissions()){
            startCamera()
        }else{
            //permission request code 10
            ActivityCompat.requestPermissions(this, REQUIRED_PERMISSIONS, 10)
        }

        //get image URI
        //set image view
        val intent: Intent = intent
        if(intent.hasExtra("Uri"))
        {
            // The null assertion throws if the "Uri" extra exists but does not hold a Uri.
            imageUri = intent.getParcelableExtra<Uri>("Uri")!!
            var bitmap : Bitmap? = null
            //set bitmap
            try {
                val input = contentResolver.openInputStream(imageUri)
                val options = BitmapFactory.Options()
                // The first pass reads only outWidth and outHeight and allocates no pixels. That
                // stream is used up, so it is closed and a new one is opened for the real decode.
                options.inJustDecodeBounds = true
                BitmapFactory.decodeStream(input, Rect(0, 0, 0, 0), options)
                input?.close()
                options.inJustDecodeBounds = false
                options.inSampleSize = 1
                val activityManager = getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
                val memoryInfo = ActivityManager.MemoryInfo()
                activityManager.getMemoryInfo(memoryInfo)
                // Available system memory in MiB, which sets the downsampling level below.
                val maxMemory = memoryInfo.availMem / (1024 * 1024)

                //set sample size dependent on resolution
                val pixelCount = options.outWidth * options.outHeight
                // Rules are checked in order and the first match wins. Example: a 5000x4000 image
                // (20,000,000 px, at least 4096*4096) with 3000 MiB free gets inSampleSize 2, so
                // it decodes at 2500x2000. The same image with 6000 MiB free fails every size rule
                // and is shrunk only if the system reports low memory.
                if (pixelCount >= 4096 * 4096 && maxMemory in 2049..4096)
                    options.inSampleSize = 2
                else if (pixelCount >= 4096 * 4096 && maxMemory <= 2048)
                    options.inSampleSize = 4
                else if (pixelCount >= 2048 * 2048 && maxMemory <= 1024)
                    options.inSampleSize = 2
                else if (memoryInfo.lowMemory)
                    options.inSampleSize = 4

                // use closes the second stream even when decoding throws. Any failure is caught
                // below and only printed.
                bitmap = contentResolver.openInputStream(imageUri).use { BitmapFactory.decodeStream(
                    it,
                    Rect(0, 0, 0, 0),
                    options
                ) }

            } catch (e: Exception) {
                e.printStackTrace()
            }
            imageView.setImageBitmap(bitmap)

            //set matrix to image
            //get device display metrics
            val dMetrics = this.applicationContext.resources.displayMetrics

            // The view is made to fill its parent before the fitting matrix is computed against
            // screen size.
            val src: ConstraintLayout.LayoutParams = ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            imageView.layoutParams = src

            var bitmapRect = RectF(0f,0f,
                imageView.drawable.intrinsicWidth.toFloat(),
                imageView.drawable.intrinsicHeight.toFloat())

            // The target area is the full display width and the display height minus 100 pixels.
            var screenRect = RectF(0f,0f,dMetrics.widthPixels.toFloat(),
                (dMetrics.heightPixels-100).toFloat())

            // CENTER keeps the aspect ratio and centres the image. Example: a 2000x1000 bitmap on
            // a 1080x2000 target scales by 0.54 to 1080x540, centred vertically.
            matrix.setRectToRect(bitmapRect, screenRect, Matrix.ScaleToFit.CENTER)
            // MATRIX scale type is required for imageMatrix, and so the gestures, to take effect.
            imageView.scaleType =  ImageView.ScaleType.MATRIX
            imageView.imageMatrix = matrix
            imageView.setOnTouchListener(this)

        }

        //external storage directory
        val mediaDir = externalMediaDirs.firstOrNull()?.let {
            // Uses the first external media directory with an app-named subfolder, created if
            // absent. It falls back to filesDir when no such directory exists.
            File(it, resources.getString(R.string.app_name)).apply { mkdirs() }
        }

        //set data dir
        val workingDir = if ( mediaDir != null && mediaDir.exists()) mediaDir else filesDir

        //camera thread
        cameraExecutor = Executors.newSingleThreadExecutor()

        //advert
        MobileAds.initialize(this)
        val mAdView =findViewById<AdView>(R.id.camera)
        val adRequest= AdRequest.Builder().build()
        mAdView.loadAd(adRequest)

        // From API P on, the window draws under the status bar and into the short-edge display
        // cutout.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.P)
        {
            // Set the content to appear under the system bars so that the
            // content doesn't resize when the system bars hide and show.
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)

            //Enabling full screen for notch devices
                window.attributes.layoutInDisplayCutoutMode =
                    WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES

        }

    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(v: View, event: MotionEvent): Boolean
    {
        //imageview gets affected
        val imageView: ImageView = v as ImageView

        when(event.action and MotionEvent.ACTION_MASK)
        {
            MotionEvent.ACTION_DOWN->{
                //save current image matrix
                savedMatrix.set(matrix)
                //save start coordinates
                startPoint.set(event.x,event.y)
                // Mode 8 marks a one-finger drag in progress.
                SharedCounter.touchMode = 8
            }

            MotionEvent.ACTION_POINTER_DOWN->{
                //the distance between the two touching fingers
                oldDistance = spacing(event)
                // Pinch starts only when the fingers are more than 10 px apart. This keeps the
                // later ratio from dividing by a tiny spacing.
                if(oldDistance>10f)
                {
                    //save current image matrix
                    savedMatrix.set(matrix)
                    calcMidPoint(midPoint, event)
                    // Mode 88 marks a two-finger pinch.
                    SharedCounter.touchMode = 88
                }
            }

            MotionEvent.ACTION_UP->{
                SharedCounter.touchMode = 0
            }

            MotionEvent.ACTION_POINTER_UP->{
                // Lifting any finger ends both modes. Until a fresh ACTION_DOWN, moving the
                // remaining finger does nothing.
                SharedCounter.touchMode = 0
            }

            MotionEvent.ACTION_MOVE->
            {
                if(SharedCounter.touchMode==8)
                {
                    matrix.set(savedMatrix)
                    // Offsets are measured from the touch-down point, so they are absolute for the
                    // gesture, not per event.
                    matrix.postTranslate(event.x-startPoint.x,
                        event.y-startPoint.y)    //moves elements by offsets
                }
                else if(SharedCounter.touchMode==88 )
                {
                    val newDist = spacing(event)
                    if(newDist>10f)
                    {
                        matrix.set(savedMatrix)
                        // Example: fingers that started 100 px apart and are now 150 px apart give
                        // 1.5. That scales the saved matrix by 1.5 about the original midpoint.
                        val ratio = newDist/oldDistance
                        //scale around the mid point
                        matrix.postScale(ratio,ratio, midPoint.x, midPoint.y)
                    }
                }
            }
            else->{}
        }

        //set image matrix
        imageView.imageMatrix = matrix

        return true
    }

    //distance between the first two pointers
    private fun spacing(event: MotionEvent): Float
    {
        // Euclidean distance between pointers 0 and 1. Callers only reach this while at least two
        // pointers are down.
        val x = event.getX(0) - event.getX(1)
        val y = (event.getY(0) - event.getY(1)).toDouble()
        return Math.sqrt(y * y + x * x).toFloat()
    }

    //stores the point halfway between the first two pointers
    private fun calcMidPoint(point: PointF, event: MotionEvent)
    {
        val x = event.getX(0) + event.getX(1)
        val y = event.getY(0) + event.getY(1)
        point.set(x / 2f, y / 2f)
    }
    /* CAMERA METHODS */

    @SuppressLint("RestrictedApi")
    fun startCamera()
    {
      // The provider is obtained asynchronously. CameraBindRunnable runs on the main thread when
      // the future completes.
      val cameraProviderFuture = ProcessCameraProvider.getInstance(this)

      cameraProviderFuture.addListener(
        CameraBindRunnable(cameraProviderFuture, this),
        ContextCompat.getMainExecutor(this))
    }

    /* PERMISSION + OVERRIDE */

    fun hasCameraPermissions(): Boolean
    {
        // True only when every entry, here just CAMERA, is granted.
        return REQUIRED_PERMISSIONS.all{
            ContextCompat.checkSelfPermission(baseContext,it)==PackageManager.PERMISSION_GRANTED}
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the single-thread executor created in onCreate.
        cameraExecutor.shutdown()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray)
    {
        // Code 10 matches the request made in onCreate. The permission is checked again instead of
        // reading grantResults, and a refusal closes the activity.
        if(requestCode==10){
            if(hasCameraPermissions()){
                startCamera()
            }else{
                Toast.makeText(this,"Permissions not granted by the user.",
                    Toast.LENGTH_SHORT).show()
                finish()
            }
        }
    }


    companion object
    {
        //required permissions
        @JvmField
        val REQUIRED_PERMISSIONS  = arrayOf(Manifest.permission.CAMERA)

        @JvmStatic
        fun updateColorFilter(activity: CameraActivity)
        {
            // Packs the factors as 0xRRGGBB. Example: 255, 128, 0 gives 0xFF8000, which keeps red,
            // roughly halves green and removes blue. A factor above 255 would carry into the next
            // channel.
            val red = 256*256* activity.redMult
            val green = 256* activity.greenMult
            val blue = activity.blueMult
            val total = red + green + blue  //encode rgb

            // The add value of 0 means the filter only multiplies each colour channel and adds
            // nothing.
            activity.imageView.colorFilter= LightingColorFilter(  total,  0 )
        }
    }


}
