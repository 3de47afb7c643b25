/*
 * Exposes a paged flow of FAQ entries that loads 10 items per page from FaqsPagingSource, which is
 * built from the profile service and the current search query. setSearchQuery only replaces the
 * stored string, and a paging source made earlier keeps its old query. If building the pager
 * throws, the message is printed and getPagingData returns null.
 */
package lib.wednicely.matrimony.faq;

import androidx.lifecycle.ViewModel;
import androidx.paging.Pager;
import androidx.paging.PagingConfig;
import androidx.paging.PagingData;

import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.flow.Flow;

import lib.wednicely.matrimony.profile.model.GetFaqsResponse;
import lib.wednicely.matrimony.profileapi.ProfileService;
import lib.wednicely.matrimony.dialogs.FaqsPagingSource;

public final class FaqViewModel extends ViewModel {
    private final Flow<PagingData<GetFaqsResponse>> pagingData;
    private String searchQuery;
    private final ProfileService userProfileApi;

    public FaqViewModel(ProfileService profileService) {
        Flow<PagingData<GetFaqsResponse>> flow;
        Intrinsics.checkNotNullParameter(profileService, "userProfileAPi");
        this.userProfileApi = profileService;
        // The first paging source is created with this empty query.
        this.searchQuery = "";
        try {
            // Every new paging source reads the search query current at that time.
            flow = new Pager<Integer, GetFaqsResponse>(new PagingConfig(10), null, () -> new FaqsPagingSource(this.userProfileApi, this.searchQuery)).getFlow();
        } catch (Exception e) {
            System.out.println(Intrinsics.stringPlus("excep---", e.getMessage()));
            // Callers of getPagingData must handle this null.
            flow = null;
        }
        this.pagingData = flow;
    }

    public final Flow<PagingData<GetFaqsResponse>> getPagingData() {
        return this.pagingData;
    }

    /**
     * No reload is triggered here. The new query reaches only paging sources that the pager
     * creates after this call.
     */
    public final void setSearchQuery(String query) {
        Intrinsics.checkNotNullParameter(query, "query");
        this.searchQuery = query;
    }
}
