/*
 * Runs one of five jobs chosen by taskId, casting payload to the type that job needs, so a
 * mismatched payload throws ClassCastException. Job 0 fails hCaptcha listeners with a timeout, and
 * job 1 dispatches a UiEvent. Job 2 toggles a bottom sheet's size. Job 3 drains a queue and clears
 * its flushing flag. Any other id uploads events stored in a .tmp file, then calls flusher.c
 * twice.
 */
package app.tasks2

import android.view.ViewGroup
import com.google.android.gms.internal.measurement.m4_2
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.brimelio.BrimeLioEvent
import com.brimelio.internal.BrimeLioApiError
import com.stripe.hcaptcha.HCaptchaException
import app.permission.b_2
import java.io.ByteArrayInputStream
import java.io.File
import java.io.IOException
import rt.f_2
import app.cart5.MiniGalleryBottomSheetFragment
import brimelio.support.e0_2
import brimelio.support.f0_2
import brimelio.support.q_2
import brimelio.support.w_2
import brimelio.support.x_2
import app.designer.layers.UiEvent

internal class BackgroundTask(val payload: Any, val taskId: Int) : Runnable {

  override fun run() {
    when (taskId) {
      0 -> {
        // Every listener in d receives onFailure with a TOKEN_TIMEOUT exception.
        for (listener in (payload as rt.a_2).d) {
          listener.onFailure(HCaptchaException(f_2.TOKEN_TIMEOUT))
        }
      }
      1 -> {
        (payload as UiEvent).dispatch()
      }
      2 -> {
        (payload as MiniGalleryBottomSheetFragment).run {
          // While shown, the view shrinks to minSizeValue and the sheet goes half expanded.
          // Otherwise it fills the parent and the sheet fully expands. The flag flips last, so the
          // next run does the opposite.
          if (sheetShown) {
            binding.composeView.run {
              layoutParams =
                  layoutParams.apply {
                    height = minSizeValue
                  }
            }
          } else {
            binding.composeView.run {
              layoutParams =
                  layoutParams.apply {
                    height = ViewGroup.LayoutParams.MATCH_PARENT
                  }
            }
            bottomSheet.layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
          }

          behavior.state =
              if (sheetShown) {
                BottomSheetBehavior.STATE_HALF_EXPANDED
              } else {
                BottomSheetBehavior.STATE_EXPANDED
              }

          sheetShown = !sheetShown
        }
      }
      3 -> {
        val queue = payload as q_2
        val isFlushing = queue.o
        val config = queue.a
        val networkStatus = config.v
        // A null status counts as connected. A known disconnected state aborts, and the flag is
        // cleared so a later flush can start.
        if (networkStatus != null && !networkStatus.b()) {
          config.m.a("Network isn't connected.")
          isFlushing.set(false)
          return
        }

        try {
          // Calls a() until f is empty, then resets the failure count j to 0.
          while (!queue.f.isEmpty()) {
            queue.a()
          }
          queue.j = 0
        } catch (e: Throwable) {
          // If logging the failure throws, b gets false, the flag is cleared and that error
          // propagates. Otherwise j rises by one and b gets true.
          var retry = false
          try {
            config.m.a("Flushing failed: $e.")
            retry = true
            queue.j++
          } catch (e1: Throwable) {
            queue.b(retry)
            isFlushing.set(false)
            throw e1
          }
          queue.b(true)
        }
        // Cleared on every normal exit, including after a handled failure.
        isFlushing.set(false)
      }
      else -> {
        val flusher = payload as x_2
        val config = flusher.a
        val networkStatus = config.v
        // Returning here also skips the two flusher.c calls at the end.
        if (networkStatus != null && !networkStatus.b()) {
          config.m.a("Network isn't connected.")
          return
        }

        // r names a directory. The file inside it is config.a plus ".tmp" and is read only when
        // b_2.x returns true.
        val tPath = config.r
        if (tPath != null) {
          val tFile = File(File(tPath), "${config.a}.tmp")
          if (b_2.x(tFile, config)) {
            // Drops the first n entries; once the queue runs out the file itself is deleted.
            @Suppress("NestedBlockDepth")
            fun removeBatch(batchQueue: f0_2, n: Int) {
              for (i in 1..n) {
                try {
                  batchQueue.Q()
                } catch (e: NoSuchElementException) {
                  b_2.u(tFile, config)
                  return
                } catch (e: Throwable) {
                  // Other removal errors are logged, and the loop goes on to the next entry.
                  config.m.a("Error deleting file: $e.")
                }
              }
            }

            var queue: f0_2? = null
            try {
              val builder = m4_2(tFile)
              builder.b = true
              queue = builder.c()
              // Repeats until the size z reaches zero. Each pass collects at most config.i decoded
              // events.
              while (queue.z != 0) {
                val events = mutableListOf<BrimeLioEvent>()
                var batchSize = 0
                val iterator = e0_2(queue)
                while (iterator.hasNext()) {
                  val element = iterator.next()
                  try {
                    ByteArrayInputStream(element).use { bais ->
                      val event: BrimeLioEvent? = config.b().a.e(bais.bufferedReader(), w_2().b)
                      if (event != null) {
                        events.add(event)
                        batchSize++
                      } else {
                        // Entries that decode to null or throw go to flusher.d and are not counted
                        // in batchSize.
                        flusher.d(iterator, null)
                      }
                    }
                  } catch (e: Throwable) {
                    flusher.d(iterator, e)
                  }

                  // With config.i = 50, the 50th decoded event ends the scan and that batch is
                  // sent.
                  if (events.size >= config.i) {
                    break
                  }
                }
                if (events.isNotEmpty()) {
                  var deleteEvents = false
                  var cause: Throwable? = null
                  try {
                    flusher.b.c(events)
                    deleteEvents = true
                  } catch (e: BrimeLioApiError) {
                    // API status 400 or above deletes the batch, e.g. 404; a lower code such as
                    // 302 keeps it in the file.
                    deleteEvents = e.a >= 400
                    cause = e
                  } catch (e: IOException) {
                    // An IO error keeps the batch only when b_2.B(e) returns true.
                    deleteEvents = !b_2.B(e)
                    cause = e
                  } catch (e: Throwable) {
                    deleteEvents = true
                    cause = e
                  }

                  if (cause != null) {
                    if (deleteEvents && batchSize > 0) {
                      removeBatch(queue, batchSize)
                    }
                    // Rethrowing ends the loop. The outer catch logs it and finally closes the
                    // queue, leaving the remaining entries for a later run.
                    throw cause
                  } else if (batchSize > 0) {
                    removeBatch(queue, batchSize)
                  }
                }
              }
            } catch (e: Throwable) {
              config.m.a("Flushing legacy events failed: $e.")
            } finally {
              try {
                queue?.close()
              } catch (e: Throwable) {
                // closing is best effort
              }
            }
          }
        }

        // Runs whether the file was missing, fully sent or failed, with codes 1 and 2 paired with
        // config.s and config.t.
        flusher.c(1, config.s)
        flusher.c(2, config.t)
      }
    }
  }
}
