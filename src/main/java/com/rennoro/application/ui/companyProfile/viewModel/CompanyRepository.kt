/*
 * Loads a company's employer details and job list, either from the API or from the local Sugar
 * database. Both paths wrap the result in CompanyData, and its fromDB flag records which path
 * produced it. The network path also rewrites the cache, so a later call to getCompanyDetailFromDB
 * can return what was last fetched. All work runs on Dispatchers.Default.
 */
package com.rennoro.application.ui.companyProfile.viewModel

import com.google.gson.Gson
import com.orm.SugarRecord
import com.rennoro.application.support.data.api.ApiFactory
import com.rennoro.application.support.data.api.responses.CompanyApiResponse
import com.rennoro.application.support.data.api.responses.Resource
import com.rennoro.application.support.data.api.responses.baseResponse.BaseErrorResponseEntity
import com.rennoro.application.support.data.database.dbHandlers.DBCompanyJobsHandler
import com.rennoro.application.support.data.database.dbHandlers.DBEmpDetHandler
import com.rennoro.application.support.data.database.entity.DBCompanyJobs
import com.rennoro.application.support.data.database.entity.DBEmpDet
import com.rennoro.application.support.manager.AccessTokenManager

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class CompanyRepository(val apiFactory: ApiFactory) {

    suspend fun getCompanyDetail(body: HashMap<String, String?>): Resource<CompanyData> {
        return withContext(Dispatchers.Default){
            val response = apiFactory.getCompanyDetail(AccessTokenManager.getAccessToken(), body)
            if(response.isSuccessful){
                val empDet = response.body()!!.empDet
                val jobs = response.body()!!.jobs

                // Data to DB
                DBEmpDetHandler().deleteEmpDet()
                // Both delete calls run before anything is saved, so the new response is written
                // after the old cache is cleared.
                DBCompanyJobsHandler().deleteCompanyJobs()
                SugarRecord.save(empDet)

                if (jobs != null) {
                    for(job in jobs){
                        // Each job is tagged with the employer's id because getAllCompanyJobs
                        // looks jobs up by that id. If jobs are present but empDet is null, this
                        // throws.
                        job.empId = empDet!!.empId
                    }
                    // Saves all the jobs in a single transaction instead of one write per job.
                    SugarRecord.saveInTx(jobs)
                }

                val companyData = CompanyData(jobs, empDet, false)

                Resource.Success(companyData)
            }else{
                // On an unsuccessful response, the JSON error body is read into
                // BaseErrorResponseEntity and only its errorMessage is returned.
                val errorResponse =  Gson().fromJson(response.errorBody()?.charStream(), BaseErrorResponseEntity::class.java)
                Resource.Error(errorResponse.errorMessage)
            }
        }
    }

    suspend fun getCompanyDetailFromDB(employerDetailId: String) : Resource<CompanyData> {
        return withContext(Dispatchers.Default) {

            val empDet = DBEmpDetHandler().getEmpDet(employerDetailId)
            val jobs = DBCompanyJobsHandler().getAllCompanyJobs(employerDetailId)
            val companyData = CompanyData(jobs, empDet, true)

            Resource.Success(companyData)
        }
    }


    /**
     * The jobs and employer details may each be null. fromDB is true only for results read from
     * the cache.
     */
    data class CompanyData(
        var jobs: List<DBCompanyJobs>?,
        var empDet: DBEmpDet?,
        var fromDB: Boolean
    )

}
