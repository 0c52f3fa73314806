package app.promotion.impl

typealias LoadingDialogImpl = app.promotion.LoadingDialog
