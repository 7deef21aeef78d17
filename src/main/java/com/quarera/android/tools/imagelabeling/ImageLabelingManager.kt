/*
 * Labels PrintItem photos one at a time with Firebase's on-device image labeler and caches the
 * labels per Photo in memory and in a serialized app-private file. addToQueue appends an item and,
 * if no chain is running, labels it at once. Each success, failure or thrown error calls
 * detectNext, which removes the head and labels the new head until the queue is empty, so the head
 * is always the item being worked on. Results go through addLabels, which loads the map from disk
 * on first access and writes a snapshot on a background executor through a temp file and rename.
 */
package com.quarera.android.tools.imagelabeling

import com.google.firebase.crashlytics.FirebaseCrashlytics

import timber.log.Timber

import android.net.Uri

import com.google.firebase.ml.vision.FirebaseVision
import com.google.firebase.ml.vision.common.FirebaseVisionImage
import com.google.firebase.ml.vision.label.FirebaseVisionImageLabel
import com.google.firebase.ml.vision.label.FirebaseVisionOnDeviceImageLabelerOptions
import com.quarera.chroma.tools.PhotoManager
import com.quarera.common.datamodel.Photo
import com.quarera.common.datamodel.PrintItem
import com.quarera.common.tool.ToolException
import com.quarera.pixel.Quarera

import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener

import org.apache.commons.io.IOUtils

import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.io.Serializable
import java.util.Collections

class ImageLabelingManager {

    companion object {

        var options : FirebaseVisionOnDeviceImageLabelerOptions
        init {
            val optionsBuilder = FirebaseVisionOnDeviceImageLabelerOptions.Builder()
            // Only labels with confidence of at least 0.8 are returned, so a label scored 0.75 is
            // dropped.
            optionsBuilder.setConfidenceThreshold(0.8f)
            options = optionsBuilder.build()
        }

        /**
         * Serializable so the label map can be written with ObjectOutputStream.
         */
        class VisionLabel(val label: String, val confidence: Float) : Serializable

        /**
         * Null means the map has not been loaded from disk yet; getLabels fills it on first use.
         */
        private var photoLabels: HashMap<Photo, ArrayList<VisionLabel>>? = null
        private const val labelsFileName = "photoLabels"
        /**
         * Wrapping the list makes each single add or remove call atomic.
         */
        private val queue: MutableList<PrintItem> = Collections.synchronizedList(ArrayList<PrintItem>())
        /**
         * True while a chain of labeling is in progress; addToQueue checks it so only one chain
         * starts.
         */
        var isRunning = false


        fun detectNext() {
            try {
                // The head is the item that just finished, so removing it makes the next item the
                // head. For example, a queue of [A, B] becomes [B] after A and then B is labeled;
                // after B it becomes empty and isRunning turns false.
                queue.removeAt(0) //pop

                if (queue.isEmpty()) {
                    isRunning = false
                }
                else {
                    labelImage(queue.get(0))
                }
            } catch (e: Throwable) {
                e.printStackTrace()
                FirebaseCrashlytics.getInstance().recordException(e)
                queue.clear()
                isRunning = false
            }

        }

        private fun labelImage(item: PrintItem) {
            try {

                val photoUrl = PhotoManager.getPhotoUrl(item.photo)
                // Paths under a DCIM camera folder are flagged as user-taken for analytics.
                val userTaken = photoUrl.contains("DCIM")

                val uri = Uri.fromFile(File(photoUrl))
                val image = FirebaseVisionImage.fromFilePath(Quarera.appContext, uri)


                val detector = FirebaseVision
                    .getInstance().getOnDeviceImageLabeler(options)

                // processImage runs asynchronously, and both listeners call detectNext so the
                // chain continues whether labeling succeeds or fails.
                val result = detector.processImage(image)
                    .addOnSuccessListener(object : OnSuccessListener<List<FirebaseVisionImageLabel>> {
                        override fun onSuccess(firebaseVisionLabels: List<FirebaseVisionImageLabel>) {
                            val labels = ArrayList<VisionLabel>()
                            firebaseVisionLabels.forEach {
                                Timber.d("label = " + it.text)
                                ImageLabelingAnalytics.trackImageLabel(it, item.url, photoUrl, userTaken)
                                labels.add(ImageLabelingManager.Companion.VisionLabel(it.text, it.confidence))
                            }
                            // Labels are stored before moving on, so they are cached even if the
                            // next item fails.
                            addLabels(item.photo, labels)

                            detectNext()
                        }
                    })
                    .addOnFailureListener(object : OnFailureListener {
                        override fun onFailure(it: Exception) {
                            it.printStackTrace()
                            FirebaseCrashlytics.getInstance().recordException(it)
                            Timber.d("label failed")
                            detectNext()
                        }
                    })


            } catch (e: Throwable) {
                e.printStackTrace()
                FirebaseCrashlytics.getInstance().recordException(e)
                // Errors thrown before the task starts, such as an unreadable file, also move the
                // queue on.
                detectNext()
            }
        }


        private fun loadLabels(): HashMap<Photo, ArrayList<VisionLabel>> {
            var ois: ObjectInputStream? = null
            try {
                ois = ObjectInputStream(Quarera.appContext.openFileInput(labelsFileName))
                photoLabels = ois.readObject() as HashMap<Photo, ArrayList<VisionLabel>>
            } catch (e: FileNotFoundException) {
                Timber.d("no file $labelsFileName persisted")
            } catch (t: Throwable) {
                Timber.e(ToolException.stack2string(t))
            } finally {
                IOUtils.closeQuietly(ois)
            }

            // A successful read also fills photoLabels as a side effect; otherwise a fresh empty
            // map is returned.
            return photoLabels ?: HashMap<Photo, ArrayList<VisionLabel>>()
        }

        private fun persistLabels() {
            // The copy is taken on the calling thread so the background write never iterates the
            // live map while it is being changed.
            val snapshot = photoLabels?.let { HashMap(it) }
            // Tasks that share the serial "labels" run one after another, so earlier snapshots are
            // written before later ones.
            org.androidannotations.api.BackgroundExecutor.execute(Runnable {
                var oos: ObjectOutputStream? = null
                try {

                    // A null snapshot means no labels are held, so the persisted file is deleted.
                    if (snapshot == null) //no more labels
                    {
                        Quarera.appContext.deleteFile(labelsFileName)
                        return@Runnable
                    }

                    // Writing to a temp file and then renaming it keeps a half-written file from
                    // replacing the previous labels.
                    val tempFile = File(Quarera.appContext.filesDir, "$labelsFileName.tmp")
                    oos = ObjectOutputStream(FileOutputStream(tempFile))
                    oos.writeObject(snapshot)
                    val persistedLabels = File(Quarera.appContext.filesDir, labelsFileName)
                    tempFile.renameTo(persistedLabels)
                    Timber.i("persisted labels file: $persistedLabels")

                } catch (t: Throwable) {
                    Timber.e(ToolException.stack2string(t))
                } finally {
                    IOUtils.closeQuietly(oos)
                }
            }, "id", "labels")
        }

        @JvmStatic
        fun addToQueue(printItem: PrintItem) {
            queue.add(printItem)

            // If a chain is already running, the item waits in the queue; otherwise it becomes the
            // head and starts labeling now.
            if (!isRunning) {
                isRunning = true
                labelImage(printItem)
            }
        }

        @JvmStatic
        fun getLabels(photo: Photo) : ArrayList<VisionLabel>? {

            val labels = getLabels()
            // Returns null when this photo has no stored labels.
            return labels[photo]
        }

        private fun getLabels() : HashMap<Photo, ArrayList<VisionLabel>> {
            if (photoLabels == null) {
                photoLabels = loadLabels()
            }

            // Safe to assert, because loadLabels never returns null.
            return photoLabels!!
        }

        fun addLabels(photo: Photo, labels: ArrayList<VisionLabel>) {
            val photoLabels = getLabels()
            photoLabels[photo] = labels
            this.photoLabels = photoLabels
            // Each addition rewrites the whole label file.
            persistLabels()
        }
    }
}
