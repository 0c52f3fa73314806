/*
 * Bundles three unrelated jobs behind one Runnable, picked by the mode each constructor sets:
 * finishing a measurement service upload request, trying the sources of a loading batch one after
 * another, and reporting a licensing response code as an analytics event or retrying the licence
 * fetch. The payload, request, target and number fields mean different things per mode and are
 * cast back in run. In batch mode each candidate comes from the controller's factory and is
 * processed synchronously by processCandidate, which blocks on a latch until the load finishes,
 * then either adds the candidate to the controller's sorted ready list or completes and releases
 * it.
 */
package app.tasks2;

import android.app.Service;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.measurement.internal.zzgu;
import com.google.android.gms.measurement.internal.zzic;
import com.google.android.gms.measurement.internal.zznp;
import com.google.android.gms.measurement.internal.zznt;

import app.adapters.DelegatingAdapter;
import app.analytics.Event;
import app.checker.LicenseChecker;
import app.events.AdEventPair;
import app.functions.SortComparator;
import app.licensing.LicenseListener;
import app.licensing.LicenseState;
import app.loading.Batch;
import app.loading.Callback;
import app.loading.Candidate;
import app.loading.Controller;
import app.loading.Source;
import app.runtime.ListenerRegistry;
import app.runtime.TaskRunner;
import app.states.States;

import java.util.ArrayList;
import java.util.Collections;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;

import org.json.JSONObject;

public final class DispatchTask implements Runnable {
    // 0: upload completion, 1: batch loading, 2: licensing status report
    public final int mode;
    public final Object payload;
    public final Object request;
    public final Object target;

    /**
     * Mode 0: number holds the service start id, target the logger and request the intent to
     * complete.
     */
    public DispatchTask(zznt handler, int startId, zzgu logger, Intent intent) {
        this.mode = 0;
        this.payload = handler;
        this.number = startId;
        this.target = logger;
        this.request = intent;
    }

    /**
     * Mode 1: payload is a fresh random id, and number is the 500 ms pause after each candidate
     * that did not become ready.
     */
    public DispatchTask(Controller controller, Batch batch) {
        this.mode = 1;
        this.payload = UUID.randomUUID().toString();
        this.target = controller;
        this.request = batch;
        this.number = 500;
    }

    /**
     * Blocks the calling thread until the adapter counts the latch down; if registering or
     * launching throws, the latch is released and the candidate's current state decides the
     * outcome. State 3 returns true, which stops the batch loop; any other state completes the
     * candidate with false when the state is 0 or its ordinal is below 4, otherwise with true,
     * then releases it and returns false.
     */
    public boolean processCandidate(Candidate candidate) {
        boolean completed = true;
        CountDownLatch countDownLatch = new CountDownLatch(1);
        try {
            Context context = ((Controller) this.target).context;
            DelegatingAdapter adapter = new DelegatingAdapter(countDownLatch, 29);
            Callback callback = new Callback(candidate, 4);
            ListenerRegistry.register(candidate.id, callback);
            Context applicationContext = context.getApplicationContext();
            TaskRunner.execute(new com.unity3d.ads.d_2(candidate, 8, applicationContext, adapter));
            countDownLatch.await();
        } catch (Throwable th) {
            countDownLatch.countDown();
        }
        if (candidate.state == 3) {
            Controller controller = (Controller) this.target;
            Object lock = controller.lock;
            // The duplicate check and the sort run under the controller's lock, keeping
            // readyCandidates free of repeats and ordered by SortComparator 24.
            synchronized (lock) {
                if (!controller.readyCandidates.contains(candidate)) {
                    controller.readyCandidates.add(candidate);
                    Collections.sort(controller.readyCandidates, new SortComparator(24));
                }
            }
            return true;
        } else {
            Controller controller2 = (Controller) this.target;
            controller2.getClass();
            try {
                int state = candidate.state;
                candidate.complete(state == 0 || States.ordinal(state) < 4 ? false : completed);
            } catch (Throwable th2) {
            }
            // Release still runs if complete threw, because that exception is swallowed.
            controller2.release(candidate);
            return false;
        }
    }

    public final int number;

    /**
     * Mode 2: number holds the licensing response code, payload the signed data and target the
     * signature.
     */
    public DispatchTask(io.bidmachine.g_2 holder, int responseCode, String signedData, String signature) {
        this.mode = 2;
        this.request = holder;
        this.number = responseCode;
        this.payload = signedData;
        this.target = signature;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.mode) {
            case 0:
                zznt handler = (zznt) this.payload;
                Service service = handler.a;
                zznp measurementService = (zznp) service;
                int startId = number;
                // The completion is logged and the wakeful intent finished only when zza accepts
                // this start id.
                if (measurementService.zza(startId)) {
                    ((zzgu) this.target).o.b("Local AppMeasurementService processed last upload request. StartId", startId);
                    zzgu logger = zzic.r(service, null, null).f;
                    zzic.j(logger);
                    logger.o.a("Completed wakeful intent.");
                    measurementService.a((Intent) this.request);
                }
                break;
            case 1:
                Batch batch = (Batch) this.request;
                try {
                    // Iterating a copy keeps changes to batch.sources out of this loop; null
                    // candidates are skipped without a pause, and any throwable, including an
                    // interrupt during sleep, ends the batch silently.
                    ArrayList<Source> arrayList = new ArrayList<>(batch.sources);
                    for (Source source : arrayList) {
                        Controller controller = (Controller) this.target;
                        Candidate candidate = controller.factory.create(controller, batch.key, source);
                        if (candidate == null) {
                            continue;
                        } else {
                            if (processCandidate(candidate)) {
                                break;
                            }
                            Thread.sleep(number);
                        }
                    }
                } catch (Throwable x) {
                }
                break;
            default:
                io.bidmachine.g_2 holder = (io.bidmachine.g_2) this.request;
                // If holder.b or its checker is null this call throws, which is logged and ends
                // the report before anything is sent.
                try {
                    ((LicenseChecker) ((AdEventPair) holder.b).checker).getClass();
                } catch (Throwable x) {
                    LicenseState.logger.error("Error occurred while trying to send licensing status event", x);
                    return;
                }
                AdEventPair pair = (AdEventPair) holder.b;
                int responseCode = this.number;
                try {
                    // Codes -1, 257 and 4 trigger a retry while fewer than 3 attempts are
                    // recorded, sleeping retryCount times 3000 ms first, e.g. 0, 3000 or 6000 ms;
                    // the retry runs on a new thread and no event is sent.
                    if (responseCode == -1 || responseCode == 257 || responseCode == 4) {
                        int retryCount = ((LicenseState) ((LicenseChecker) pair.checker).state).retryCount;
                        if (retryCount < 3) {
                            Thread.sleep(retryCount * 3000);
                            LicenseChecker checker = (LicenseChecker) pair.checker;
                            LicenseListener listener = (LicenseListener) pair.listener;
                            String key = (String) pair.key;
                            checker.getClass();
                            LicenseState.logger.info("Trying to fetch license key from the Licensing Service");
                            new Thread(new AdEventPair(checker, 22, listener, key)).start();
                            return;
                        }
                    }
                    // Otherwise the code is sent as a string, together with the signed data and
                    // signature, in the JSON body of a __LicensingStatus event.
                    JSONObject data = new JSONObject();
                    String code = String.valueOf(responseCode);
                    data.put("responseCode", code);
                    data.put("signedData", (String) this.payload);
                    data.put("signature", (String) this.target);
                    Event event = new Event("__LicensingStatus", data.toString());
                    ((LicenseListener) pair.listener).onEvent(event);
                } catch (Throwable e) {
                    LicenseState.logger.error("Error occurred while trying to send licensing status event", e);
                }
                break;
        }
    }
}
