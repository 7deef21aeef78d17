package com.quarera.android.creations.babystickers

import android.Manifest
import android.app.Application
import android.app.job.JobScheduler
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.quarera.common.datamodel.Photo
import com.quarera.pelredor.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

@RunWith(AndroidJUnit4::class)
class StickersActivityTest {

    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun doneHandsThePhotoToTheGenerationService() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val photo = Photo().apply { addVersion(1200, 800, "local:///sdcard/p1.jpg") }
        val intent = Intent(app, StickersActivity::class.java).putExtra("PHOTO_EXTRA", photo)
        val activity = Robolectric.buildActivity(StickersActivity::class.java, intent).setup().get()

        activity.findViewById<View>(R.id.doneButton).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        val jobs = (app.getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler).allPendingJobs
        assertEquals(listOf(GenerateStickersService::class.java.name), jobs.map { it.service.className })
    }
}
