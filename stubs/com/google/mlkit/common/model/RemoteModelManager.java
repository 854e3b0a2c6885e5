// Stand-in for ML Kit's RemoteModelManager: an in-memory set of "downloaded" models (English from the start); nothing is fetched.
package com.google.mlkit.common.model;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.nl.translate.TranslateRemoteModel;
import java.util.LinkedHashSet;
import java.util.Set;

public class RemoteModelManager {
    private static final RemoteModelManager INSTANCE = new RemoteModelManager();
    private final Set<RemoteModel> models = new LinkedHashSet<>();

    private RemoteModelManager() { models.add(new TranslateRemoteModel.Builder("en").build()); }

    public static RemoteModelManager getInstance() { return INSTANCE; }

    public synchronized <T extends RemoteModel> Task<Set<T>> getDownloadedModels(Class<T> type) {
        Set<T> out = new LinkedHashSet<>();
        for (RemoteModel m : models) if (type.isInstance(m)) out.add(type.cast(m));
        return Tasks.forResult(out);
    }

    /**
     * Nothing is fetched and the conditions are ignored; the model just joins the in-memory set.
     */
    public synchronized Task<Void> download(RemoteModel model, DownloadConditions conditions) {
        models.add(model);
        return Tasks.forResult(null);
    }
}
