package app.billing

enum class PurchaseState { Purchased, Pending }
