package com.bellavia.shaadicardmaker.di

import com.bellavia.shaadicardmaker.ui.bookmarklist.BookmarkListCallback
import com.bellavia.shaadicardmaker.ui.bookmarks.VideoTemplateBookmarkCallback
import com.bellavia.shaadicardmaker.ui.pdfcards.bookmark.presenter.ImageTemplatePresenter
import com.bellavia.shaadicardmaker.ui.pdfcards.bookmark.presenter.ImageTemplatePresenterImpl
import com.bellavia.shaadicardmaker.ui.videocards.videobookmark.presenter.TemplatesPresenter
import com.bellavia.shaadicardmaker.ui.videocards.videobookmark.presenter.VideoTemplatePresenterImpl
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module
import com.bellavia.shaadicardmaker.ui.pdfcards.bookmark.provider.BookmarkPresenter as PdfBookmarkPresenter
import com.bellavia.shaadicardmaker.ui.videocards.videobookmark.provider.BookmarkPresenter as VideoBookmarkPresenter

/**
 * Card maker screens: the app's preferences, the bookmark providers (PDF and video) and the
 * template presenters built with the (callback, provider) pair the screen passes through parametersOf.
 */
val cardsModule = module {
    factory { PdfBookmarkPresenter() }
    factory { VideoBookmarkPresenter() }
    factory<ImageTemplatePresenter> { (view: BookmarkListCallback, useCase: PdfBookmarkPresenter) -> ImageTemplatePresenterImpl(view, useCase) }
    factory<TemplatesPresenter> { (view: VideoTemplateBookmarkCallback, useCase: VideoBookmarkPresenter) -> VideoTemplatePresenterImpl(view, useCase) }
}
