package app.customerinfo

import app.checkout6.UserInfoDomainModel
import app.repository.CheckoutCustomerInfoRepository
import com.quarera.core.model.checkout.CheckoutCustomerInfoDomainModel
import progress.Outcome

/** Saves a customer's info on the backend (its user-info endpoint). */
class CustomerInfoService(private val repository: CheckoutCustomerInfoRepository) {

    suspend fun saveCustomerInfo(data: UserInfoDomainModel): Outcome<Unit> =
        repository.updateCheckoutCustomerInfo(
            CheckoutCustomerInfoDomainModel(data.firstName, data.lastName, data.phoneNumber, data.email)
        )
}
