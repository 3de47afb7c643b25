/*
 * Koin module for the wedding planner. Each API interface is created once from the Retrofit that
 * appModule registers, repositories are built anew on each request, and presenters are built from
 * a view and a repository that the caller hands in through parametersOf. Because the presenter
 * factories destructure their parameters, resolving one without both values in order throws at
 * resolution time. The module resolves only when it is loaded together with appModule, as
 * BaseApplication's startKoin does.
 */
package com.bellavia.shaadicardmaker.di

import com.bellavia.shaadicardmaker.data.api.DeleteApi
import com.bellavia.shaadicardmaker.data.api.UserNameApi
import com.bellavia.shaadicardmaker.data.api.WeddingTaskApi
import com.bellavia.shaadicardmaker.data.api.WeddingTeamApi
import com.bellavia.shaadicardmaker.ui.addtask.presenter.AddTaskPresenter
import com.bellavia.shaadicardmaker.ui.addtask.presenter.AddTaskPresenterImpl
import com.bellavia.shaadicardmaker.ui.addtask.repository.AddTaskRepository
import com.bellavia.shaadicardmaker.ui.addtask.repository.AddTaskRepositoryImpl
import com.bellavia.shaadicardmaker.ui.categorytask.categorylist.presenter.CategoryListPresenter
import com.bellavia.shaadicardmaker.ui.categorytask.categorylist.presenter.CategoryListPresenterImpl
import com.bellavia.shaadicardmaker.ui.categorytask.categorylist.repository.CategoryListRepository
import com.bellavia.shaadicardmaker.ui.categorytask.categorylist.repository.CategoryListRepositoryImpl
import com.bellavia.shaadicardmaker.ui.categorytask.categorylist.view.CategoryListView
import com.bellavia.shaadicardmaker.ui.delete.data.DeleteRepository
import com.bellavia.shaadicardmaker.ui.delete.data.DeleteRepositoryImpl
import com.bellavia.shaadicardmaker.ui.delete.presenter.DeletePresenter
import com.bellavia.shaadicardmaker.ui.delete.presenter.DeletePresenterImpl
import com.bellavia.shaadicardmaker.ui.delete.view.DeleteView
import com.bellavia.shaadicardmaker.ui.editTaskDetail.presenter.EditTaskPresenter
import com.bellavia.shaadicardmaker.ui.editTaskDetail.presenter.EditTaskPresenterImpl
import com.bellavia.shaadicardmaker.ui.editTaskDetail.repository.EditTaskRepository
import com.bellavia.shaadicardmaker.ui.editTaskDetail.repository.EditTaskRepositoryImpl
import com.bellavia.shaadicardmaker.ui.editTaskDetail.view.EditTaskDetailView
import com.bellavia.shaadicardmaker.ui.editTaskDetail.view.EditTaskDetailViewAlt
import com.bellavia.shaadicardmaker.ui.editcategory.presenter.EditCategoryPresenter
import com.bellavia.shaadicardmaker.ui.editcategory.presenter.EditCategoryPresenterImpl
import com.bellavia.shaadicardmaker.ui.editcategory.repository.EditCategoryRepository
import com.bellavia.shaadicardmaker.ui.editcategory.repository.EditCategoryRepositoryImpl
import com.bellavia.shaadicardmaker.ui.editcategory.view.EditCategoryView
import com.bellavia.shaadicardmaker.ui.task.data.TaskRepository
import com.bellavia.shaadicardmaker.ui.task.data.TaskRepositoryImpl
import com.bellavia.shaadicardmaker.ui.task.view.TaskView
import com.bellavia.shaadicardmaker.ui.tasklist.presenter.TaskPresenter
import com.bellavia.shaadicardmaker.ui.tasklist.presenter.TaskPresenterImpl
import com.bellavia.shaadicardmaker.ui.username.sheet.presenter.UserNamePresenter
import com.bellavia.shaadicardmaker.ui.username.sheet.presenter.UserNamePresenterImpl
import com.bellavia.shaadicardmaker.ui.username.sheet.provider.UserNameRepository
import com.bellavia.shaadicardmaker.ui.username.sheet.provider.UserNameRepositoryImpl
import com.bellavia.shaadicardmaker.ui.username.sheet.view.UserNameView
import com.bellavia.shaadicardmaker.ui.wedding.weddingteam.detail.presenter.TeamMembersPresenter
import com.bellavia.shaadicardmaker.ui.wedding.weddingteam.detail.presenter.TeamMembersPresenterImpl
import com.bellavia.shaadicardmaker.ui.wedding.weddingteam.switchteam.presenter.WeddingTeamPresenter
import com.bellavia.shaadicardmaker.ui.wedding.weddingteam.switchteam.presenter.WeddingTeamPresenterImpl
import com.bellavia.shaadicardmaker.ui.wedding.weddingteam.switchteam.provider.WeddingTeamProvider
import com.bellavia.shaadicardmaker.ui.wedding.weddingteam.switchteam.provider.WeddingTeamProviderImpl
import com.bellavia.shaadicardmaker.ui.weddingteam.detail.api.WeddingTeamRepository
import com.bellavia.shaadicardmaker.ui.weddingteam.detail.api.WeddingTeamRepositoryImpl
import com.bellavia.shaadicardmaker.ui.weddingteam.join.repository.JoinWeddingTeamProvider
import com.bellavia.shaadicardmaker.ui.weddingteam.join.repository.JoinWeddingTeamRepository
import com.bellavia.shaadicardmaker.ui.weddingteam.join.usecase.JoinWeddingTeamInteractor
import com.bellavia.shaadicardmaker.ui.weddingteam.join.usecase.JoinWeddingTeamUseCase
import com.bellavia.shaadicardmaker.ui.weddingteam.join.view.JoinWeddingTeamView
import com.bellavia.shaadicardmaker.ui.weddingteam.sheet.create.presenter.CreateWeddingTeamPresenter
import com.bellavia.shaadicardmaker.ui.weddingteam.sheet.create.presenter.CreateWeddingTeamPresenterImpl
import com.bellavia.shaadicardmaker.ui.weddingteam.sheet.create.provider.CreateWeddingTeamProvider
import com.bellavia.shaadicardmaker.ui.weddingteam.sheet.create.provider.CreateWeddingTeamProviderImpl
import org.koin.dsl.module
import retrofit2.Retrofit
import com.bellavia.shaadicardmaker.ui.weddingteam.detail.view.WeddingTeamView as TeamDetailView
import com.bellavia.shaadicardmaker.ui.wedding.weddingteam.switchteam.view.WeddingTeamView as SwitchTeamView
import com.bellavia.shaadicardmaker.ui.weddingteam.view.WeddingTeamView as CreateTeamView

/**
 * Wedding planner: APIs (from the app's Retrofit), repositories, and presenters built with the
 * (view, repository) pair the screen passes through parametersOf.
 */
val plannerModule = module {
    // single keeps one Retrofit proxy per interface for the app's life. get<Retrofit>() is
    // resolved lazily, so the order of modules in startKoin does not matter, but appModule must be
    // loaded.
    single { get<Retrofit>().create(WeddingTaskApi::class.java) }
    single { get<Retrofit>().create(WeddingTeamApi::class.java) }
    single { get<Retrofit>().create(UserNameApi::class.java) }
    single { get<Retrofit>().create(DeleteApi::class.java) }

    // Repositories are factories, so every injection gets a new instance. Each is bound under its
    // concrete class, not its interface, and its get() arguments are matched by the constructor's
    // declared parameter types.
    factory { TaskRepositoryImpl(get()) }
    // The two get() calls fill two constructor parameters by type; each type needs a binding here
    // or in appModule, or resolution throws when this repository is first requested.
    factory { AddTaskRepositoryImpl(get(), get()) }
    factory { EditTaskRepositoryImpl(get(), get()) }
    factory { DeleteRepositoryImpl(get()) }
    factory { CategoryListRepositoryImpl(get()) }
    factory { EditCategoryRepositoryImpl(get()) }
    factory { UserNameRepositoryImpl(get()) }
    factory { WeddingTeamRepositoryImpl(get()) }
    // This binding is under the class JoinWeddingTeamRepository, while the join use case below
    // takes a JoinWeddingTeamProvider from its parameters rather than through get().
    factory { JoinWeddingTeamRepository(get()) }
    factory { WeddingTeamProviderImpl(get()) }
    factory { CreateWeddingTeamProviderImpl(get()) }

    // The (view, repo) pair is read from parametersOf by position: the first value must be the
    // view and the second the repository. A missing value or a wrong type throws when the
    // presenter is resolved. As a factory, each request builds a new presenter.
    factory<TaskPresenter> { (view: TaskView, repo: TaskRepository) -> TaskPresenterImpl(view, repo) }
    // AddTaskPresenterImpl takes an EditTaskDetailView, while the edit presenter on the next line
    // takes an EditTaskDetailViewAlt, so each screen must pass the matching view type.
    factory<AddTaskPresenter> { (view: EditTaskDetailView, repo: AddTaskRepository) -> AddTaskPresenterImpl(view, repo) }
    factory<EditTaskPresenter> { (view: EditTaskDetailViewAlt, repo: EditTaskRepository) -> EditTaskPresenterImpl(view, repo) }
    factory<DeletePresenter> { (view: DeleteView, repo: DeleteRepository) -> DeletePresenterImpl(view, repo) }
    factory<CategoryListPresenter> { (view: CategoryListView, repo: CategoryListRepository) -> CategoryListPresenterImpl(view, repo) }
    factory<EditCategoryPresenter> { (view: EditCategoryView, repo: EditCategoryRepository) -> EditCategoryPresenterImpl(view, repo) }
    factory<UserNamePresenter> { (view: UserNameView, repo: UserNameRepository) -> UserNamePresenterImpl(view, repo) }
    // Three presenters take a view type named WeddingTeamView from three packages. The import
    // aliases TeamDetailView, SwitchTeamView and CreateTeamView keep them apart, so each lambda's
    // view must come from its matching package.
    factory<TeamMembersPresenter> { (view: TeamDetailView, repo: WeddingTeamRepository) -> TeamMembersPresenterImpl(view, repo) }
    // This is bound under the use case interface, not a presenter type, so resolving it asks for
    // JoinWeddingTeamUseCase with a JoinWeddingTeamProvider as the second parameter.
    factory<JoinWeddingTeamUseCase> { (view: JoinWeddingTeamView, repo: JoinWeddingTeamProvider) -> JoinWeddingTeamInteractor(view, repo) }
    // WeddingTeamProviderImpl, registered above under its own class, is a concrete provider that a
    // caller can resolve and pass here.
    factory<WeddingTeamPresenter> { (view: SwitchTeamView, repo: WeddingTeamProvider) -> WeddingTeamPresenterImpl(view, repo) }
    factory<CreateWeddingTeamPresenter> { (view: CreateTeamView, repo: CreateWeddingTeamProvider) -> CreateWeddingTeamPresenterImpl(view, repo) }
}
