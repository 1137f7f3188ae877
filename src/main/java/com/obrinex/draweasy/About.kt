/*
 * Shows the About screen and builds, once per creation, a confirmation dialog whose OK button runs
 * a listener given this activity and whose CANCEL button does nothing. The tutorial button's
 * listener also gets the activity, so the dialog is created before that listener is attached.
 */
package com.obrinex.draweasy

import android.app.AlertDialog
import android.os.Bundle
import android.view.View

import androidx.appcompat.app.AppCompatActivity

import app.camera.listeners.NoOpDialogListener
import app.camera.listeners.TutorialClickListener
import app.camera.listeners.YouTubeOpenListener

/**
 * The About screen; its tutorial control asks before opening the tutorial video.
 */
class About : AppCompatActivity()
{
    /**
     * It is assigned in onCreate, and reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var tutorialDialog: AlertDialog

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_about)
        val builder = AlertDialog.Builder(this)
        builder.setMessage("You will be leaving this app to open a YouTube video. Do you want to continue?")
        builder.setPositiveButton("OK", YouTubeOpenListener(this))
        builder.setNegativeButton("CANCEL", NoOpDialogListener.instance)
        tutorialDialog = builder.create()
        tutorialDialog.setTitle("Confirmation")
        tutorialDialog.setIcon(R.drawable.info)
        findViewById<View>(R.id.btn_tutorial).setOnClickListener(TutorialClickListener(this))
    }
}
