/*
 * Keeps the card template categories in a static list shared by all callers and mirrors that list
 * to a private file. preloadCelebrationList fetches categories from the remote service, keeps only
 * 7 by 5 templates, replaces the list and writes it out in the background. getCelebrationList
 * falls back to the file while the list is empty. The lookups and the replacement hold the class
 * lock.
 */
package com.quarera.android.creations.cardprint.managers;

import com.quarera.android.tools.PrintRPC;
import com.quarera.common.datamodel.CardTemplate;
import com.quarera.common.datamodel.CardTemplateCategory;
import com.quarera.common.tool.ToolException;
import com.quarera.pixel.Quarera;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import timber.log.Timber;

import org.androidannotations.api.BackgroundExecutor;
import org.apache.commons.io.IOUtils;

public class CelebrationManager {
    private static List<CardTemplateCategory> mCelebrationList = new ArrayList<CardTemplateCategory>();
    private static final String cardsFileName = "persistedCards";

    /**
     * Returns the first category that holds a template with this id, or null when none matches or
     * the list is still empty.
     */
    public static synchronized CardTemplateCategory getCelebrationByCardId(String id) {
        for (CardTemplateCategory category : mCelebrationList) {
            for (CardTemplate cardTemplate : category.getTemplates()) {
                if (cardTemplate.getId().equals(id)) {
                    return category;
                }
            }
        }
        return null;
    }

    public static synchronized List<CardTemplateCategory> getCelebrationList() {
        // Only an empty list is filled from the file, so data already loaded is left alone.
        if (mCelebrationList.isEmpty()) {
            List<? extends Object> persistedCards = loadCards();
            if (mCelebrationList.isEmpty() && persistedCards != null) {
                mCelebrationList.addAll((List<CardTemplateCategory>) persistedCards);
            }
        }
        // Returns the shared list itself, so callers see later replacements and can change it.
        return mCelebrationList;
    }

    public static List<CardTemplateCategory> loadCards() {
        ObjectInputStream ois = null;
        try {
            // Reads the object that persistCards writes to the app's private files directory.
            ois = new ObjectInputStream(Quarera.getAppContext().openFileInput(cardsFileName));

            List<? extends Object> couponsCacheL = (List<? extends Object>) ois.readObject();
            if (couponsCacheL == null) {
                return null;
            }
            return (List<CardTemplateCategory>) couponsCacheL;

        } catch (FileNotFoundException fnfe) {
            Timber.d("no file " + cardsFileName + " persisted");
        } catch (Throwable t) {
            Timber.e(ToolException.stack2string(t));
        } finally {
            IOUtils.closeQuietly(ois);
        }
        return null;
    }

    public static void persistCards(final List<CardTemplateCategory> couponsCacheL) {
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {

                ObjectOutputStream oos = null;
                try {
                    // The list is written to a temporary file that is then renamed to the main
                    // name, so the main file is replaced in one step rather than rewritten in
                    // place.
                    final File ts = new File(Quarera.getAppContext().getFilesDir(), cardsFileName + ".tmp");
                    oos = new ObjectOutputStream(new FileOutputStream(ts));
                    oos.writeObject(couponsCacheL);

                    final File cf = new File(Quarera.getAppContext().getFilesDir(), cardsFileName);
                    ts.renameTo(cf);
                    Timber.i("persisted coupon file: " + cf);

                } catch (Throwable t) {
                    Timber.e(ToolException.stack2string(t));
                } finally {
                    IOUtils.closeQuietly(oos);
                }
            }
        }, "id", "cart");
    }

    public static void preloadCelebrationList() {
        // The remote call runs on the calling thread, and any exception it throws reaches the
        // caller.
        List<CardTemplateCategory> celebrationList = PrintRPC.getRpcService().getDuplexCardTemplates2().getTemplates();

        if (celebrationList != null) {
            for (Iterator<CardTemplateCategory> iterTemplates = celebrationList.iterator(); iterTemplates.hasNext(); ) {
                CardTemplateCategory template = iterTemplates.next();
                for (Iterator<CardTemplate> iterCardTemplate = template.getTemplates().iterator(); iterCardTemplate.hasNext(); ) {
                    CardTemplate cardTemplate = iterCardTemplate.next();
                    // Only 7 by 5 templates stay; for example, a 5 by 7 template is removed
                    // because its width is 5.
                    if (cardTemplate.width.floatValue() != 7 || cardTemplate.height.floatValue() != 5) {
                        iterCardTemplate.remove();
                    }
                }

                // Categories left without templates are dropped, so the stored list holds no empty
                // category.
                if (template.getTemplates().isEmpty()) {
                    iterTemplates.remove();
                }
            }

            // Clearing and refilling run under the class lock used by the synchronized getters, so
            // those getters never see a half-filled list.
            synchronized (CelebrationManager.class) {
                mCelebrationList.clear();
                mCelebrationList.addAll(celebrationList);
            }
            // The filtered list is written in the background after the in-memory list has been
            // replaced.
            persistCards(celebrationList);
        }
    }
}
