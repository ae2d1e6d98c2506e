/*
 * Fans the added requests out to a NavigationDataLoader and gathers each answer into its own array
 * slot. The pending counter counts down until every request has answered. Requests must be added
 * before loadAll, which sizes the array and counter from the list at that moment. The counter and
 * failure flag are shared by all the callbacks, and loaded results arrive on the main thread.
 */
package com.calletro.zapproot.internal.helpers;

import com.calletro.zapproot.NavigationDataLoader;
import com.calletro.zapproot.datatype.NavigationMenuItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs every added request and reports all their results together, in the order the requests
 * were added; the first failure is reported instead, once. With no request the (empty) results
 * are reported at once.
 */
public class NavigationDataLoadingSynchronizer {

    public interface Listener {
        void onAllNavigationDataLoadingFinished(ArrayList<Result> results);

        void onNavigationDataLoadingFailure(Exception exception);
    }

    public static class Result {
        public String dataTag;
        public List<NavigationMenuItem> navigationMenuItems;
    }

    private final List<NavigationDataLoader.ParentRequest> requests = new ArrayList<>();
    private Result[] results;
    private int pending;
    private boolean failed;

    public void addRequest(NavigationDataLoader.ParentRequest request) {
        requests.add(request);
    }

    public void loadAll(NavigationDataLoader loader, Listener listener) {
        // Slots are indexed by request position, so results keep the order of addRequest whatever
        // order the answers arrive in. If request 1 answers before request 0, it still lands at
        // index 1.
        results = new Result[requests.size()];
        pending = requests.size();
        if (pending == 0) {
            listener.onAllNavigationDataLoadingFinished(new ArrayList<>());
            return;
        }
        for (int i = 0; i < requests.size(); i++) {
            // Copies made for the callback, so each callback writes its own slot and tag.
            final int index = i;
            final NavigationDataLoader.ParentRequest request = requests.get(i);
            loader.loadNavigationMenuItems(request, new NavigationDataLoader.Listener() {
                @Override
                public void onNavigationMenuItemsLoaded(List<NavigationMenuItem> navigationMenuItems) {
                    Result result = new Result();
                    result.dataTag = request.dataTag;
                    result.navigationMenuItems = navigationMenuItems;
                    results[index] = result;
                    // After a failure the remaining successes still count down but report nothing.
                    // The listener therefore hears once: either all the results or the first
                    // error.
                    if (--pending == 0 && !failed) {
                        ArrayList<Result> all = new ArrayList<>();
                        for (Result each : results) {
                            all.add(each);
                        }
                        listener.onAllNavigationDataLoadingFinished(all);
                    }
                }

                @Override
                public void onNavigationMenuItemsLoadingFailed(Exception e) {
                    // Only the first failure reaches the listener, and later ones are dropped.
                    if (!failed) {
                        failed = true;
                        listener.onNavigationDataLoadingFailure(e);
                    }
                }
            });
        }
    }
}
