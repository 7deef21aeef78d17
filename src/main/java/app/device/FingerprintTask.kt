/*
 * Chooses its behaviour from the kind value given at construction: kind 0 gathers a long list of
 * device signals and sends them to a series of endpoints, and any other kind runs type checks over
 * a list of refs. In the kind 0 path, stored settings are read and decoded first, with defaults
 * when that fails. A collector is then built from the environment's dependencies, and a deadline
 * is derived from the caller's timed value. Each signal is read through a wrapper that turns
 * failure into a default or a failure result, and the finished list is sent to one endpoint after
 * another until one succeeds or the deadline passes. A failed outcome is logged line by line
 * before it is returned, and the four constructor values are untyped and cast according to kind,
 * so every caller must pair a kind with matching arguments.
 */
package app.device

import android.hardware.SensorManager
import android.location.Location
import android.util.Log
import androidx.fragment.app.p_2
import app.attempts.AttemptHandler
import app.calls.HolderCall
import app.calls.InputCall
import app.calls.PairedCall
import app.clock.Clock
import app.config.ConfigSource
import app.display.DisplaySource
import app.errors.RequestError
import app.errors.RequestFailedError
import app.errors.TimeoutError
import app.execution.Execution
import app.format.Formatters
import app.identity.IdentitySource
import app.input.InputSource
import app.location.LocationSource
import app.media.MediaSource
import app.network.NetworkSource
import app.outcome.TaskResults
import app.platform.ClockSource
import app.platform.PlatformCall
import app.results.ResultAdapters
import app.runners.RunnerCall
import app.safety.Safely
import app.system.SystemService
import app.tasks.Tasks
import app.device.TimedValue
import app.transport.Transport
import app.typecheck.CheckState
import app.typecheck.ForkContext
import app.typecontext.TypeContext
import app.typeref.TypeRef
import java.util.regex.Pattern
import kotlin.NoWhenBranchMatchedException

/**
 * The four untyped fields mean different things per kind. For kind 0 they are the environment, an
 * extra data map, a timed deadline and progress callbacks; for other kinds they are a list of type
 * refs, a check state, a type context and a target type ref. A mismatch only shows up as a
 * ClassCastException inside invoke.
 */
class FingerprintTask(
    val primary: Any,
    val secondary: Any,
    val tertiary: Any,
    val quaternary: Any,
    val kind: Int,
) : (Any?) -> Any {

    /**
     * Kind 0 returns the task result from collectFingerprint; every other kind treats the argument
     * as a fork context and returns Unit.
     */
    override fun invoke(argument: Any?): Any {
        when (kind) {
            0 -> return collectFingerprint(argument)
            else -> {
                // The argument must be a ForkContext on this branch, or the cast throws before any
                // ref is visited.
                val context = argument as ForkContext
                for (ref in primary as ArrayList<TypeRef>) {
                    // A check object is built for every ref, even after the context already holds
                    // true; only the call to it is skipped.
                    val check = p_2(secondary as CheckState, tertiary as TypeContext, ref, quaternary as TypeRef, 4)
                    // Once result is true, all later refs are skipped, so the context ends true if
                    // it started true or if any invoked check returned true. A false answer is
                    // written back but changes nothing.
                    if (context.result) {
                        continue
                    }
                    context.result = check.invoke() as Boolean
                }
                return Unit
            }
        }
    }

    /**
     * The request argument is used only for its class name in the error log at the end; everything
     * sent comes from the constructor values and the collector.
     */
    private fun collectFingerprint(argument: Any?): Any {
        val absent = SignalStatus.ABSENT
        val present = SignalStatus.PRESENT
        val request = argument as FingerprintRequest
        val environment = primary as FingerprintEnvironment
        val settingsRepository = environment.settingsRepository
        val storage = settingsRepository.storage as PreferenceSettingsStorage
        val storageKey = (settingsRepository.keyProvider as StorageKeyProvider).key()
        // The stored entry is looked up by the key from the repository's key provider, and a
        // successful read goes through the decoder before the settings are taken out of it.
        var stored: TaskResult = storage.read(storageKey)
        stored = when (stored) {
            is SuccessResult -> {
                val bytes = stored.value as ByteArray
                val decoder = settingsRepository.decoder as SettingsDecoder
                decoder.decode(bytes)
            }
            is FailureResult -> stored
        }
        // Only the settings part of the decoded StoredSettings wrapper is kept; a failure from
        // reading or decoding passes through unchanged.
        stored = when (stored) {
            is SuccessResult -> SuccessResult((stored.value as StoredSettings).settings)
            is FailureResult -> stored
        }
        // Any failure, whether from reading or decoding, becomes DefaultSettings.SETTINGS rather
        // than an error, so collection never stops for lack of stored settings.
        val storedValue = when (stored) {
            is SuccessResult -> stored.value
            is FailureResult -> DefaultSettings.SETTINGS
        }
        // The cast allows null, so a stored record whose settings field is null gets through; the
        // two later uses fall back to the defaults in that case.
        val settings = storedValue as FingerprintSettings?
        val repositoryCall = DeferredCall(settingsRepository, 4)
        // Runs a deferred call on the repository through Tasks.execute; its converted result is
        // not kept, and nothing below depends on it.
        ResultAdapters.toTaskResult(Tasks.execute(RunnerCall(2, repositoryCall)))

        val requestConfig = environment.requestConfig
        val dependencies = environment.dependencies
        val identitySource = dependencies.identitySource
        val sensorTransport = dependencies.sensorTransport
        // The defaults are applied again here because a successful decode can still carry null
        // settings.
        val sensorSettings = settings ?: DefaultSettings.SETTINGS
        // The platform sensor manager is taken from the sensor transport's service and paired with
        // the settings in a platform call handed to the collector.
        val sensorManager = sensorTransport.service as SensorManager
        val sensorCall = PlatformCall(14, sensorManager, sensorSettings)
        val timedValue = dependencies.timedValue
        val deviceText = dependencies.deviceText
        val deviceSources = dependencies.deviceSources
        val configSource = dependencies.configSource
        val collectorSettings = settings ?: DefaultSettings.SETTINGS
        val systemService = dependencies.systemService
        val mediaSource = dependencies.mediaSource
        val viewSource = dependencies.viewSource
        val secondTransport = dependencies.transport
        val availabilityChecks = dependencies.availabilityChecks
        val serviceLister = dependencies.serviceLister
        val localeSource = dependencies.localeSource
        val locationSource = dependencies.locationSource
        val inputSource = dependencies.inputSource
        val platformInfo = dependencies.platformInfo
        val networkSource = dependencies.networkSource
        val secondMediaSource = dependencies.secondMediaSource
        val thirdMediaSource = dependencies.thirdMediaSource
        val secondViewSource = dependencies.secondViewSource
        val secondLocaleSource = dependencies.secondLocaleSource
        // The collector holds every dependency plus the resolved settings. Later steps read
        // sources back out of it and ask it for derived signals, so it has to exist before
        // collection starts.
        val collector = SignalCollector(
            identitySource, sensorCall, timedValue, deviceText, deviceSources, configSource, collectorSettings,
            systemService, mediaSource, viewSource, secondTransport, availabilityChecks, serviceLister, localeSource,
            locationSource, inputSource, platformInfo, networkSource, secondMediaSource, thirdMediaSource,
            secondViewSource, secondLocaleSource
        )
        // The extra data map is passed unchanged into every payload built below.
        val extraData = secondary as Map<*, *>

        // Milliseconds left until the caller's deadline, if it fits in an Int
        val deadlineValue = (tertiary as TimedValue).value as Long?
        val remainingMs: Long? = if (deadlineValue != null) {
            // When Clock.now returns null, no remaining time is known. Example: a deadline of
            // 10000 with now at 7000 leaves 3000 ms.
            val now = Clock.now()
            if (now != null) deadlineValue - now else null
        } else {
            null
        }
        // A remaining time outside the Int range gives no timeout at all rather than a clamped
        // one. A deadline that has already passed but is within range gives a negative value,
        // which is kept.
        val timeoutMs: Int? = if (remainingMs != null && remainingMs in Int.MIN_VALUE..Int.MAX_VALUE) {
            remainingMs.toInt()
        } else {
            null
        }

        val callbacks = quaternary as ProgressCallbacks
        val onStart = ProgressStep(callbacks, 0)
        val onFinish = ProgressStep(callbacks, 1)
        val onAttemptStart = AttemptCallback(callbacks, 0)
        val onAttemptEnd = AttemptCallback(callbacks, 1)
        val secondaryUnknown = SecondaryCheckError.UNKNOWN
        var failedStatus = SignalStatus.FAILED
        val checkUnknown = CheckError.UNKNOWN
        val currentTime = Clock.now()
        val timeoutLong = timeoutMs?.toLong()
        // The remaining time is turned back into an absolute deadline from a second clock reading.
        // Example: 3000 ms left with now at 7020 gives 10020; if either value is null the deadline
        // is null.
        val deadlineAt = if (currentTime != null && timeoutLong != null) timeoutLong + currentTime else null
        // This timed value is checked before collection, after collection and before every send
        // attempt.
        val requestDeadline = TimedValue(deadlineAt)

        var outcome: TaskResult
        // If the deadline has passed before any work starts, the result is a timeout failure at
        // once, and neither progress callback runs.
        if (requestDeadline.isExpired()) {
            outcome = FailureResult(TimeoutError())
        } else {
            // onStart fires before any signal is read and onFinish only after the whole list is
            // built; both come from the same callbacks with different selectors.
            onStart.invoke()
            // The snapshot is lazy, so nothing is computed until its value is first read further
            // down.
            val listSnapshot = collector.listSnapshot as Lazy<*>

            // Each stats query result has its record fields repackaged as a Pair or a Triple. A
            // failed query keeps its failure, so every signal derived from it is null and absent.
            var pairStats = systemService.query(PairStatsQuery.value())
            pairStats = when (pairStats) {
                is SuccessResult -> {
                    val stats = pairStats.value as StatsRecord
                    SuccessResult(Pair(stats.first, stats.second))
                }
                is FailureResult -> pairStats
            }
            // Example: a pair of 12 and 34 yields the texts "12" and "34", both present; a missing
            // pair yields null texts marked absent.
            val pair = TaskResults.valueOrNull(pairStats) as Pair<*, *>?
            val pairFirstText = if (pair != null) (pair.first as Number).toLong().toString() else null
            val pairFirstStatus = if ((pair?.first as Long?) == null) absent else present
            val pairFirstKey = PairFirstKey.value()
            val pairFirstSignal = ValueSignal(pairFirstKey, pairFirstText, pairFirstStatus)
            val pairSecondText = if (pair != null) (pair.second as Number).toLong().toString() else null
            val pairSecondStatus = if ((pair?.second as Long?) == null) absent else present
            val pairSecondKey = PairSecondKey.value()
            val pairSecondSignal = ValueSignal(pairSecondKey, pairSecondText, pairSecondStatus)

            var tripleStats = systemService.query(TripleStatsQuery.value())
            tripleStats = when (tripleStats) {
                is SuccessResult -> {
                    val stats = tripleStats.value as StatsRecord
                    SuccessResult(Triple(stats.first, stats.second, stats.third))
                }
                is FailureResult -> tripleStats
            }
            // Same handling as the pair, with three fields, each becoming its own keyed signal.
            val triple = TaskResults.valueOrNull(tripleStats) as Triple<*, *, *>?
            val tripleFirstText = if (triple != null) (triple.first as Number).toLong().toString() else null
            val tripleFirstStatus = if ((triple?.first as Long?) == null) absent else present
            val tripleFirstKey = TripleFirstKey.value()
            val tripleFirstSignal = ValueSignal(tripleFirstKey, tripleFirstText, tripleFirstStatus)
            val tripleSecondText = if (triple != null) (triple.second as Number).toLong().toString() else null
            val tripleSecondStatus = if ((triple?.second as Long?) == null) absent else present
            val tripleSecondKey = TripleSecondKey.value()
            val tripleSecondSignal = ValueSignal(tripleSecondKey, tripleSecondText, tripleSecondStatus)
            val tripleThirdText = if (triple != null) (triple.third as Number).toLong().toString() else null
            val tripleThirdStatus = if ((triple?.third as Long?) == null) absent else present
            val tripleThirdKey = TripleThirdKey.value()
            val tripleThirdSignal = ValueSignal(tripleThirdKey, tripleThirdText, tripleThirdStatus)

            var otherTripleStats = systemService.query(OtherTripleStatsQuery.value())
            otherTripleStats = when (otherTripleStats) {
                is SuccessResult -> {
                    val stats = otherTripleStats.value as StatsRecord
                    SuccessResult(Triple(stats.first, stats.second, stats.third))
                }
                is FailureResult -> otherTripleStats
            }
            // A third query is treated like the first triple; its middle field alone is wrapped as
            // an OptionalSignal.
            val otherTriple = TaskResults.valueOrNull(otherTripleStats) as Triple<*, *, *>?
            val otherFirstText = if (otherTriple != null) (otherTriple.first as Number).toLong().toString() else null
            val otherFirstStatus = if ((otherTriple?.first as Long?) == null) absent else present
            val otherFirstKey = OtherTripleFirstKey.value()
            val otherFirstSignal = ValueSignal(otherFirstKey, otherFirstText, otherFirstStatus)
            val otherSecondText = if (otherTriple != null) (otherTriple.second as Number).toLong().toString() else null
            val otherSecondStatus = if ((otherTriple?.second as Long?) == null) absent else present
            val otherSecondKey = OtherTripleSecondKey.value()
            val otherSecondSignal = OptionalSignal(otherSecondKey, otherSecondText, otherSecondStatus)
            val otherThirdText = if (otherTriple != null) (otherTriple.third as Number).toLong().toString() else null
            val otherThirdStatus = if ((otherTriple?.third as Long?) == null) absent else present
            val otherThirdKey = OtherTripleThirdKey.value()
            val otherThirdSignal = ValueSignal(otherThirdKey, otherThirdText, otherThirdStatus)

            // The device sources are cast to concrete types here, and a source of another type
            // throws at once.
            val displaySource = deviceSources.displaySource as DisplaySource
            val clockSource = deviceSources.clockSource as ClockSource
            val profileService = deviceSources.systemService as SystemService

            // A failure falls back to an empty string, and the length check then gives a null
            // value marked absent. A provider that returns an empty string therefore looks the
            // same downstream as one that failed.
            val primaryText = Safely.attempt(ProviderCall.PRIMARY_TEXT).getOrDefault("") as String
            val primaryTextKey = PrimaryTextKey.value()
            val primaryTextSignal = if (primaryText.length == 0) {
                Signal(primaryTextKey, null, absent)
            } else {
                Signal(primaryTextKey, primaryText, present)
            }
            val secondaryText = Safely.attempt(ProviderCall.SECONDARY_TEXT).getOrDefault("") as String
            val secondaryTextKey = SecondaryTextKey.value()
            val secondaryTextSignal = if (secondaryText.length == 0) {
                Signal(secondaryTextKey, null, absent)
            } else {
                Signal(secondaryTextKey, secondaryText, present)
            }
            // Zero is both the fallback and the absent marker, so a real reading of exactly 0 is
            // also reported absent.
            val clockPrimary = (Safely.attempt(ClockCall(clockSource, 1)).getOrDefault(0L) as Number).toLong()
            val clockPrimaryKey = ClockPrimaryKey.value()
            val clockPrimarySignal = if (clockPrimary == 0L) {
                Signal(clockPrimaryKey, null, absent)
            } else {
                Signal(clockPrimaryKey, clockPrimary, present)
            }
            val clockSecondary = (Safely.attempt(ClockCall(clockSource, 0)).getOrDefault(0L) as Number).toLong()
            val clockSecondaryKey = ClockSecondaryKey.value()
            val clockSecondarySignal = if (clockSecondary == 0L) {
                Signal(clockSecondaryKey, null, absent)
            } else {
                Signal(clockSecondaryKey, clockSecondary, present)
            }

            val emptyProfile = SystemProfile.EMPTY
            // The empty profile is both the fallback and the absent marker; the comparison uses
            // equals, so any profile equal to EMPTY is reported absent.
            val profile = Safely.attempt(ProviderCall(profileService, 9)).getOrDefault(emptyProfile) as SystemProfile
            val profileSignalSource = ProfileSignal(profile)
            val profileKey = ProfileKey.value()
            val profileFormat = Formatters.PROFILE_FORMAT
            val currentProfile = profileSignalSource.profile
            val profileSignal = if (currentProfile == emptyProfile) {
                Signal(profileKey, null, absent)
            } else {
                // Only a profile that is not empty is passed to the formatter, and the formatted
                // result becomes the signal's value.
                Signal(profileKey, profileFormat.invoke(currentProfile), present)
            }

            val listHolder = deviceSources.listHolder as TimedValue
            val timedList = Safely.attempt(HolderCall(listHolder, 29)).getOrDefault(emptyList<Any>()) as List<*>
            val timedListKey = TimedListKey.value()
            val timedListFormat = Formatters.TIMED_LIST_FORMAT
            // List signals are always marked present, even when the empty fallback list is used;
            // the formatter alone decides what an empty list becomes.
            val timedListSignal = Signal(timedListKey, ListFormatter(timedListFormat, 1).invoke(timedList), present)

            val deviceNetworkSource = deviceSources.networkSource as NetworkSource
            // The network list from the device sources follows the same pattern: an empty list on
            // failure, formatted and always present.
            val networkList = Safely.attempt(DeferredCall(deviceNetworkSource, 1)).getOrDefault(emptyList<Any>()) as List<*>
            val networkListKey = NetworkListKey.value()
            val networkListFormat = Formatters.NETWORK_LIST_FORMAT
            val networkListSignal = Signal(networkListKey, ListFormatter(networkListFormat, 1).invoke(networkList), present)

            // The two display values use the same source with different selectors, and each is
            // absent when empty.
            val displayPrimary = Safely.attempt(DisplayCall(displaySource, 0)).getOrDefault("") as String
            val displayPrimaryKey = DisplayPrimaryKey.value()
            val displayPrimarySignal = if (displayPrimary.length == 0) {
                Signal(displayPrimaryKey, null, absent)
            } else {
                Signal(displayPrimaryKey, displayPrimary, present)
            }
            val displaySecondary = Safely.attempt(DisplayCall(displaySource, 1)).getOrDefault("") as String
            val displaySecondaryKey = DisplaySecondaryKey.value()
            val displaySecondarySignal = if (displaySecondary.length == 0) {
                Signal(displaySecondaryKey, null, absent)
            } else {
                Signal(displaySecondaryKey, displaySecondary, present)
            }

            val sensorSource = deviceSources.sensorSource as SensorSource
            // Sensor entries are gathered with the same fallback and are always present after
            // formatting.
            val sensorList = Safely.attempt(ProviderCall(sensorSource, 22)).getOrDefault(emptyList<Any>()) as List<*>
            val sensorListKey = SensorListKey.value()
            val sensorListFormat = Formatters.SENSOR_LIST_FORMAT
            val sensorListSignal = Signal(sensorListKey, ListFormatter(sensorListFormat, 1).invoke(sensorList), present)

            val textHolder = deviceSources.textHolder as TimedValue
            // The text holder and the tertiary provider follow the string rule: an empty string,
            // whether real or a fallback, becomes absent.
            val holderText = Safely.attempt(HolderCall(textHolder, 27)).getOrDefault("") as String
            val holderTextKey = HolderTextKey.value()
            val holderTextSignal = if (holderText.length == 0) {
                Signal(holderTextKey, null, absent)
            } else {
                Signal(holderTextKey, holderText, present)
            }
            val tertiaryText = Safely.attempt(ProviderCall.TERTIARY_TEXT).getOrDefault("") as String
            val tertiaryTextKey = TertiaryTextKey.value()
            val tertiaryTextSignal = if (tertiaryText.length == 0) {
                Signal(tertiaryTextKey, null, absent)
            } else {
                Signal(tertiaryTextKey, tertiaryText, present)
            }
            // A count of zero, whether real or from a failure, is reported absent.
            val count = (Safely.attempt(ProviderCall.COUNT).getOrDefault(0) as Number).toInt()
            val countKey = CountKey.value()
            val countSignal = if (count == 0) {
                Signal(countKey, null, absent)
            } else {
                Signal(countKey, count, present)
            }

            // First access to the lazy snapshot happens here; every later read returns the same
            // computed value.
            val snapshot = listSnapshot.value as ListSnapshot
            // Each list signal is absent when its list is empty but still carries that empty list
            // as its value.
            val itemsStatus = if ((listSnapshot.value as ListSnapshot).items.isEmpty()) absent else present
            val itemsKey = ItemsKey.value()
            val itemsSignal = ValueSignal(itemsKey, snapshot.items, itemsStatus)
            val extraSnapshot = listSnapshot.value as ListSnapshot
            val extraItemsStatus = if ((listSnapshot.value as ListSnapshot).extraItems.isEmpty()) absent else present
            val extraItemsKey = ExtraItemsKey.value()
            val extraItemsSignal = ValueSignal(extraItemsKey, extraSnapshot.extraItems, extraItemsStatus)

            // deviceState() is called separately for each value and for its status; a null field
            // marks that signal absent.
            val stateNumber = collector.deviceState().number
            val stateNumberStatus = if (collector.deviceState().number == null) absent else present
            val stateNumberKey = StateNumberKey.value()
            val stateNumberSignal = OptionalSignal(stateNumberKey, stateNumber, stateNumberStatus)
            val stateFirstFlag = collector.deviceState().firstFlag
            val stateFirstFlagStatus = if (collector.deviceState().firstFlag == null) absent else present
            val stateFirstFlagKey = StateFirstFlagKey.value()
            val stateFirstFlagSignal = ValueSignal(stateFirstFlagKey, stateFirstFlag, stateFirstFlagStatus)
            val stateSecondFlag = collector.deviceState().secondFlag
            val stateSecondFlagStatus = if (collector.deviceState().secondFlag == null) absent else present
            val stateSecondFlagKey = StateSecondFlagKey.value()
            val stateSecondFlagSignal = ValueSignal(stateSecondFlagKey, stateSecondFlag, stateSecondFlagStatus)

            // The identity lookup is only attempted when the collector has device text. It runs
            // with a timeout and falls back to a record with a null value, which counts as absent.
            val collectorText = collector.deviceText as String?
            val identityRecord: IdentityRecord? = if (collectorText != null) {
                val collectorIdentity = collector.identitySource as IdentitySource
                TaskResults.valueOrDefault(
                    Execution.runWithTimeout(0L, PairedCall(22, collectorIdentity, collectorText), 7),
                    IdentityRecord(null)
                ) as IdentityRecord
            } else {
                null
            }
            val identityValue = identityRecord?.value
            // Presence needs a non-empty string, so an empty identity is marked absent while the
            // empty string is still passed as the value.
            val identityText: String? = if (identityRecord != null) identityRecord.value else null
            val identityStatus = if (identityText != null && identityText.length != 0) present else absent
            val identityKey = IdentityKey.value()
            val identitySignal = ValueSignal(identityKey, identityValue, identityStatus)

            val collectorMedia = collector.mediaSource as MediaSource
            // A failure gives null through valueOrNull, and both null and empty text are marked
            // absent.
            val mediaText = TaskResults.valueOrNull(Execution.run(DeferredCall(collectorMedia, 0))) as String?
            val mediaTextStatus = if (mediaText != null && mediaText.length != 0) present else absent
            val mediaTextKey = MediaTextKey.value()
            val mediaTextSignal = ValueSignal(mediaTextKey, mediaText, mediaTextStatus)

            val quaternaryText = TaskResults.valueOrNull(Execution.run(ProviderCall.QUATERNARY_TEXT)) as String?
            val quaternaryTextStatus = if (quaternaryText != null && quaternaryText.length != 0) present else absent
            val quaternaryTextKey = QuaternaryTextKey.value()
            val quaternaryTextSignal = ValueSignal(quaternaryTextKey, quaternaryText, quaternaryTextStatus)

            // The fallback here is an empty string rather than null, but the status check treats
            // the two the same way.
            val formattedText = TaskResults.valueOrDefault(
                Execution.runWithTimeout(0L, Formatters.TEXT_SOURCE, 7),
                ""
            ) as String?
            val formattedTextStatus = if (formattedText != null && formattedText.length != 0) present else absent
            val formattedTextKey = FormattedTextKey.value()
            val formattedTextSignal = ValueSignal(formattedTextKey, formattedText, formattedTextStatus)

            // Any failure from the first availability check is replaced by CheckError.UNKNOWN
            // before unwrapping, so the error that Execution.run reported is dropped.
            var firstCheck = Execution.run(AvailabilityCall(availabilityChecks, 0))
            firstCheck = when (firstCheck) {
                is SuccessResult -> firstCheck
                is FailureResult -> FailureResult(checkUnknown)
            }
            val firstCheckOutcome = ResultAdapters.unwrap(firstCheck)
            // The first check's errors map as follows: FAILED to failed, DENIED to denied,
            // UNSUPPORTED to unsupported and UNKNOWN to absent. Any other error throws
            // NoWhenBranchMatchedException, which leaves invoke.
            val firstCheckSignal = when (firstCheckOutcome) {
                is SuccessResult -> ValueSignal(firstCheckOutcome.value as Boolean, present, 15)
                is FailureResult -> {
                    val error = firstCheckOutcome.error
                    val status = when (error) {
                        CheckError.FAILED -> failedStatus
                        CheckError.DENIED -> SignalStatus.DENIED
                        CheckError.UNSUPPORTED -> SignalStatus.UNSUPPORTED
                        checkUnknown -> absent
                        else -> throw NoWhenBranchMatchedException()
                    }
                    ValueSignal(null as Boolean?, status, 15)
                }
            }

            // The second check's failures are replaced by SecondaryCheckError.UNKNOWN in the same
            // way.
            var secondCheck = Execution.run(AvailabilityCall(availabilityChecks, 1))
            secondCheck = when (secondCheck) {
                is SuccessResult -> secondCheck
                is FailureResult -> FailureResult(secondaryUnknown)
            }
            val secondCheckOutcome = ResultAdapters.unwrap(secondCheck)
            val secondCheckSignal = when (secondCheckOutcome) {
                is SuccessResult -> ValueSignal(secondCheckOutcome.value as Boolean, present, 21)
                is FailureResult -> {
                    val error = secondCheckOutcome.error
                    // FAILED keeps the failed status, UNKNOWN switches it to absent, and anything
                    // else throws. The switch rewrites the shared failedStatus variable, which
                    // nothing reads after this point.
                    if (error != SecondaryCheckError.FAILED) {
                        if (error != secondaryUnknown) {
                            throw NoWhenBranchMatchedException()
                        }
                        failedStatus = absent
                    }
                    ValueSignal(null as Boolean?, failedStatus, 21)
                }
            }

            // On success, each service entry becomes a map with a name key and a flag key. A
            // failure gives a null list marked absent.
            val servicesResult = Execution.run(ProviderCall(0, 21))
            val servicesSignal = when (servicesResult) {
                is SuccessResult -> {
                    val entries = servicesResult.value as List<ServiceEntry>
                    val rows = ArrayList<Map<String, Any?>>()
                    for (entry in entries) {
                        rows.add(
                            mapOf(
                                ServiceNameKey.value() to entry.name,
                                ServiceFlagKey.value() to entry.flag
                            )
                        )
                    }
                    ValueSignal(rows, present, 22)
                }
                is FailureResult -> ValueSignal(null as ArrayList<Map<String, Any?>>?, absent, 22)
            }

            // Each line has every match of the cleanup pattern replaced. It is then split into
            // lines, blank pieces are dropped and the rest are joined with the separator.
            // Duplicates are removed last, keeping the order of first occurrence.
            var linesResult = Execution.run(ProviderCall.TEXT_LINES)
            linesResult = when (linesResult) {
                is SuccessResult -> {
                    val lines = linesResult.value as List<String>
                    // Any throwable during cleanup, such as a PatternSyntaxException from
                    // compiling the pattern, turns the whole result into a failure, so the lines
                    // signal becomes absent.
                    try {
                        val cleaned = ArrayList<String>()
                        for (line in lines) {
                            val pattern = Pattern.compile(CleanupPattern.value())
                            val replacement = CleanupReplacement.value()
                            val replaced = pattern.matcher(line).replaceAll(replacement)
                            // Example: if the replacement leaves "a\n\nb", the pieces are "a" and
                            // "b", and they are rejoined with the separator between them.
                            val parts = replaced.lines().filter { !it.isBlank() }
                            cleaned.add(parts.joinToString(JoinSeparator.value()))
                        }
                        SuccessResult(cleaned.distinct())
                    } catch (e: Throwable) {
                        FailureResult(e)
                    }
                }
                is FailureResult -> linesResult
            }
            val linesSignal = when (linesResult) {
                is SuccessResult -> ValueSignal(linesResult.value as List<*>, present)
                is FailureResult -> ValueSignal(null as List<*>?, absent)
            }

            val collectorLocation = collector.locationSource as LocationSource
            val locationSettings = collector.settings as FingerprintSettings
            // The exception thrown when location is not allowed is caught by runCatching, so a
            // disallowed location and any other error both end as an empty list.
            val locationResult = runCatching {
                if (!locationSettings.locationAllowed) {
                    throw Exception()
                }
                val knownEntries = collectorLocation.knownEntries()
                // The last location is fetched with a timeout and may be null. An entry built from
                // it is placed ahead of the known entries only when entryFor returns a non-null
                // value.
                val lastLocation = TaskResults.valueOrDefault(
                    Execution.runWithTimeout(0L, LocationCall(collectorLocation, 1), 7),
                    null
                ) as Location?
                listOfNotNull(LocationSource.entryFor(lastLocation, CurrentLocationLabel.value())) + knownEntries
            }
            val locationEntries = TaskResults.valueOrDefault(
                ResultAdapters.toTaskResult(locationResult),
                emptyList<Any>()
            ) as List<LocationEntry>
            // Each entry becomes a map of label and timestamp, and the location signal is present
            // even when there are no rows.
            val locationRows = ArrayList<Map<String, Any?>>()
            for (entry in locationEntries) {
                locationRows.add(
                    mapOf(
                        LocationLabelKey.value() to entry.label,
                        LocationTimestampKey.value() to entry.timestamp
                    )
                )
            }
            val locationListKey = LocationListKey.value()
            val locationSignal = ValueSignal(locationListKey, locationRows, present)

            val collectorInput = collector.inputSource as InputSource
            // A failure or timeout gives an empty list, and the resulting signal is still present.
            val inputKinds = TaskResults.valueOrDefault(
                Execution.runWithTimeout(0L, InputCall(collectorInput, 29), 7),
                emptyList<Any>()
            ) as List<InputKind>
            val inputCodes = ArrayList<Int>()
            for (inputKind in inputKinds) {
                // PRIMARY maps to 0 and SECONDARY to 1. Any other kind throws
                // NoWhenBranchMatchedException, which propagates out of invoke.
                val code = when (inputKind) {
                    InputKinds.PRIMARY -> 0
                    InputKinds.SECONDARY -> 1
                    else -> throw NoWhenBranchMatchedException()
                }
                inputCodes.add(code)
            }
            val inputKindsKey = InputKindsKey.value()
            val inputSignal = ValueSignal(inputKindsKey, inputCodes, present)

            val collectorNetwork = collector.networkSource as NetworkSource
            // The two network reads use different selectors. Success keeps the string value as
            // present, and failure gives null marked absent.
            val firstNetworkResult = Execution.run(NetworkCall(collectorNetwork, 1))
            val firstNetworkSignal = when (firstNetworkResult) {
                is SuccessResult -> ValueSignal(firstNetworkResult.value as String, present, 16)
                is FailureResult -> ValueSignal(null as String?, absent, 16)
            }
            // The collector builds this signal itself, between the two network reads.
            val locationStateSignal = collector.locationSignal()
            val secondNetworkResult = Execution.run(NetworkCall(collectorNetwork, 3))
            val secondNetworkSignal = when (secondNetworkResult) {
                is SuccessResult -> ValueSignal(secondNetworkResult.value as String, SignalStatus.PRESENT, 23)
                is FailureResult -> ValueSignal(null as String?, SignalStatus.ABSENT, 23)
            }

            // The order of this list is the order in which the signals go into every payload,
            // followed by the signals the collector builds itself.
            val signals = listOf<Signal>(
                primaryTextSignal, secondaryTextSignal, clockPrimarySignal, clockSecondarySignal, profileSignal,
                timedListSignal, networkListSignal, displayPrimarySignal, displaySecondarySignal, sensorListSignal,
                holderTextSignal, tertiaryTextSignal, countSignal, itemsSignal, extraItemsSignal, stateNumberSignal,
                stateFirstFlagSignal, stateSecondFlagSignal, identitySignal, pairFirstSignal, pairSecondSignal,
                tripleFirstSignal, tripleSecondSignal, tripleThirdSignal, otherFirstSignal, otherSecondSignal,
                otherThirdSignal, mediaTextSignal, quaternaryTextSignal, formattedTextSignal, firstCheckSignal,
                secondCheckSignal, servicesSignal, linesSignal, locationSignal, inputSignal, firstNetworkSignal,
                locationStateSignal, secondNetworkSignal, collector.identitySignal(), collector.sensorSignal(),
                collector.mediaSignal(), collector.localeSignal(), collector.inputSignal(), collector.serviceSignal(),
                collector.platformSignal()
            )
            onFinish.invoke()

            // The deadline is checked a second time after collection, so a slow collection ends as
            // a timeout without any send.
            if (requestDeadline.isExpired()) {
                outcome = FailureResult(TimeoutError())
            } else {
                val configStore = (collector.configSource as ConfigSource).store as ConfigStore
                // The config text and both ids are read once and reused for every endpoint
                // attempt; primaryId fills two slots in the payload.
                val configText = Safely.attempt(HolderCall(configStore, 26)).getOrDefault("") as String
                val primaryId = collector.primaryId()
                val secondaryId = collector.secondaryId()
                // The outcome starts as a request failure, and that failure is what comes back
                // when the endpoint list is empty.
                outcome = FailureResult(RequestFailedError(null, 3))
                // Try each endpoint in turn until one succeeds or the deadline passes
                for ((index, endpoint) in (requestConfig.c as ArrayList<*>).withIndex()) {
                    val endpointUrl = endpoint as String
                    // After an attempt succeeds, the loop keeps iterating but skips every
                    // remaining endpoint.
                    if (outcome !is SuccessResult) {
                        // The deadline is checked again before each attempt, and a timeout
                        // replaces the previous attempt's failure and ends the loop.
                        if (requestDeadline.isExpired()) {
                            outcome = FailureResult(TimeoutError())
                            break
                        }
                        val payload = FingerprintPayload(
                            endpointUrl, requestConfig.d as String, configText, primaryId, secondaryId, primaryId,
                            signals, extraData, requestConfig.y as String, requestConfig.z as List<*>
                        )
                        val sender = requestConfig.b as Transport
                        // Each attempt gets the time left at that moment, computed the same way as
                        // the first remaining time, so later endpoints get shorter timeouts.
                        val attemptDeadline = requestDeadline.value as Long?
                        val attemptRemainingMs: Long? = if (attemptDeadline != null) {
                            val now = Clock.now()
                            if (now != null) attemptDeadline - now else null
                        } else {
                            null
                        }
                        val attemptTimeoutMs: Int? =
                            if (attemptRemainingMs != null && attemptRemainingMs in Int.MIN_VALUE..Int.MAX_VALUE) {
                                attemptRemainingMs.toInt()
                            } else {
                                null
                            }
                        // Both attempt handlers carry the endpoint index, and the result of this
                        // send is the outcome that the next iteration checks.
                        outcome = sender.send(
                            payload,
                            attemptTimeoutMs,
                            AttemptHandler(index, onAttemptStart, 1),
                            AttemptHandler(index, onAttemptEnd, 2)
                        )
                    }
                }
            }
        }

        // The error of every failure is cast to RequestError before logging, so a failure that
        // carries another kind of error throws here instead.
        if (outcome is FailureResult) {
            val error = outcome.error as RequestError
            val message = "Error: " + error.description + " Request ID: " + error.requestId
            // The message is split on newlines so that each piece is a separate log entry; only
            // the first piece carries the class name prefix.
            for (line in (request.javaClass.canonicalName + ": " + message).split('\n')) {
                Log.e("FingerprintJS", line)
            }
        }
        // The outcome is returned unchanged, whether or not it was logged.
        return outcome
    }
}
