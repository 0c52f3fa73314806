package repository

/** The products that the app sells and their store details. */
interface ProductRepository
