/*
 * Builds the Koin module that the app's screens draw their objects from. PreferenceRepository is
 * built from the Android context, and each other repository is a single that receives two
 * dependencies resolved by type. Each ViewModel receives its repository or repositories through
 * get(). Singles are created lazily on first request and then shared, so every ViewModel that asks
 * for the same repository type holds the same instance. A missing definition surfaces only when a
 * screen first requests the ViewModel that needs it, not when Koin starts.
 */
package lib.wednicely.matrimony.di

import lib.wednicely.matrimony.auth.repository.SosAuthRepository
import lib.wednicely.matrimony.chat.repository.ChatRepository
import lib.wednicely.matrimony.chat.viewmodel.ChatViewModel
import lib.wednicely.matrimony.connectionList.repository.ConnectionListRepository
import lib.wednicely.matrimony.connectionList.viewModel.ConnectionListViewModel
import lib.wednicely.matrimony.datastore.PreferenceRepository
import lib.wednicely.matrimony.datastore.PreferenceViewModel
import lib.wednicely.matrimony.faq.FaqViewModel
import lib.wednicely.matrimony.faq.UserProfileViewModel
import lib.wednicely.matrimony.instagram.repository.InstagramRepository
import lib.wednicely.matrimony.instagram.viewModel.InstagramViewModel
import lib.wednicely.matrimony.matrimonyRoot.f.CommonMatrimonyViewModel
import lib.wednicely.matrimony.matrimonyRoot.repository.CommonMatrimonyRepository
import lib.wednicely.matrimony.onBoardingPhaseTwo.viewModel.ProfilePhaseTwoViewModel
import lib.wednicely.matrimony.phoneNoVerification.repository.AuthVerificationRepository
import lib.wednicely.matrimony.phoneNoVerification.viewModel.AuthVerificationViewModel
import lib.wednicely.matrimony.photoUpload.UserPhotoUploadRepository
import lib.wednicely.matrimony.profile.repository.UserProfileRepository
import lib.wednicely.matrimony.profilePhaseOne.repository.ProfilePhaseOneRepository
import lib.wednicely.matrimony.profilePhaseOne.viewModel.ProfilePhaseOneViewModel
import lib.wednicely.matrimony.profilephasetwo.repository.ProfilePhaseTwoRepository
import lib.wednicely.matrimony.sentconnections.viewmodel.SentConnectionViewModel
import lib.wednicely.matrimony.uploadPhoto.UserPhotoUploadViewModel
import lib.wednicely.matrimony.viewmodel.SosAuthViewModel
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

/**
 * The DataStore, the repositories and the ViewModels the screens inject; load it together with
 * NetworkModuleKt.getAppModule(), which provides the services and ResponseHandlerUtils.
 */
val matrimonyModule = module {
    // androidContext() works only if startKoin registered a context; otherwise resolving this
    // repository throws.
    single { PreferenceRepository(androidContext()) }

    // Both get() calls are matched by parameter type against all loaded modules, so these
    // repositories resolve only once the module that defines their dependencies is loaded too.
    single { SosAuthRepository(get(), get()) }
    single { InstagramRepository(get(), get()) }
    single { AuthVerificationRepository(get(), get()) }
    single { ProfilePhaseOneRepository(get(), get()) }
    single { ProfilePhaseTwoRepository(get(), get()) }
    single { CommonMatrimonyRepository(get(), get()) }
    single { UserPhotoUploadRepository(get(), get()) }
    single { UserProfileRepository(get(), get()) }
    single { ChatRepository(get(), get()) }
    single { ConnectionListRepository(get(), get()) }

    // viewModel definitions create one instance per ViewModelStoreOwner that survives
    // configuration changes, while the repository each receives stays the shared single.
    viewModel { PreferenceViewModel(get()) }
    viewModel { SosAuthViewModel(get()) }
    viewModel { InstagramViewModel(get()) }
    viewModel { AuthVerificationViewModel(get()) }
    viewModel { ProfilePhaseOneViewModel(get()) }
    viewModel { ProfilePhaseTwoViewModel(get()) }
    viewModel { CommonMatrimonyViewModel(get()) }
    viewModel { UserPhotoUploadViewModel(get()) }
    viewModel { UserProfileViewModel(get()) }
    viewModel { FaqViewModel(get()) }
    // Each get() is resolved from its parameter type, so two parameters of the same type would
    // receive the same instance.
    viewModel { ChatViewModel(get(), get()) }
    viewModel { ConnectionListViewModel(get(), get()) }
    viewModel { SentConnectionViewModel(get()) }
}
