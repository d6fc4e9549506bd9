/*
 * Reads and writes job cards in cut_to_pack.job_card with named-parameter SQL, and maps rows
 * through JobCardRowMapper. Saves use the same MySQL upsert pattern as InventoryTransactionLegDAO,
 * so a known key updates the row in place. Lookups cover a single id, all rows newest id first,
 * substring matches on code optionally narrowed by status and inventory status, a creator's most
 * recent cards, and caller-written SQL.
 */
package com.wellevex.dao.ctp;

import com.wellevex.model.ctp.JobCard;
import com.wellevex.util.KeyHolderFunctions;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.jdbc.support.GeneratedKeyHolder;
import org.springframework.jdbc.support.KeyHolder;
import org.springframework.stereotype.Repository;

@Repository
public class JobCardDAO {

	/**
	 * Injected into the field, not through a constructor, so it stays null if the class is created
	 * with new outside Spring.
	 */
	@Autowired
	private NamedParameterJdbcTemplate namedParameterJdbcTemplate;

	private final String TABLE_NAME = "cut_to_pack.job_card";

	private final String SELECT_QUERY = String.format("SELECT * FROM %s WHERE id = :id", TABLE_NAME);
	private final String SELECT_ALL_QUERY = String.format("SELECT * FROM %s ORDER BY id DESC", TABLE_NAME);
	private final String DELETE_QUERY = String.format("DELETE FROM %s WHERE id = :id", TABLE_NAME);
	/**
	 * On a key collision every listed column is overwritten with the incoming values, including
	 * created_at and created_by.
	 */
	private final String INSERT_QUERY = String.format("INSERT INTO %s "
			+ "(id, code, job_order_id, created_at, created_by, status, inventory_status, "
			+ "customer, lot_number, purchase_order_id, location_site_id, description) "
			+ "VALUES (:id, :code, :job_order_id, :created_at, :created_by, :status, :inventory_status, "
			+ ":customer, :lot_number, :purchase_order_id, :location_site_id, :description) "
			+ "ON DUPLICATE KEY UPDATE "
			+ "code = VALUES(code), "
			+ "job_order_id = VALUES(job_order_id), "
			+ "created_at = VALUES(created_at), "
			+ "created_by = VALUES(created_by), "
			+ "status = VALUES(status), "
			+ "inventory_status = VALUES(inventory_status), "
			+ "customer = VALUES(customer), "
			+ "lot_number = VALUES(lot_number), "
			+ "purchase_order_id = VALUES(purchase_order_id), "
			+ "location_site_id = VALUES(location_site_id), "
			+ "description = VALUES(description)", TABLE_NAME);

	private final String SELECT_BY_LIKE_CODE_AND_INV_STATUS_AND_STATUS = String.format(
			"SELECT * FROM %s WHERE code like :code AND status = :status AND inventory_status = :inventory_status", TABLE_NAME);

	private final String SELECT_BY_LIKE_CODE = String.format("SELECT * FROM %s WHERE code like :code", TABLE_NAME);

	/**
	 * Returns one creator's cards, highest id first, capped at :limit rows.
	 */
	private final String SELECT_BY_LIMIT = String.format(
			"SELECT * FROM %s WHERE created_by = :created_by ORDER BY id DESC limit :limit", TABLE_NAME);

	private MapSqlParameterSource prepareInsertQueryParams(JobCard jobCard) {
		MapSqlParameterSource params = new MapSqlParameterSource();
		
		params.addValue("id", jobCard.getId())
				.addValue("code", jobCard.getCode())
				.addValue("job_order_id", jobCard.getJobOrderId())
				.addValue("created_at", jobCard.getCreatedAt())
				.addValue("created_by", jobCard.getCreatedBy())
				.addValue("status", jobCard.getStatus())
				.addValue("inventory_status", jobCard.getInventoryStatus()) 
				.addValue("customer", jobCard.getCustomer())
				.addValue("lot_number", jobCard.getLotNumber())
				.addValue("purchase_order_id", jobCard.getPurchaseOrderId())
				.addValue("location_site_id", jobCard.getLocationSiteId())
				.addValue("description", jobCard.getDescription());
		return params;
	}

	/**
	 * An unknown id yields a new empty JobCard, not null.
	 */
	public JobCard find(long id) {
		MapSqlParameterSource params = new MapSqlParameterSource();
		params.addValue("id", id);
		return namedParameterJdbcTemplate.query(SELECT_QUERY, params, new JobCardRowMapper()).stream().findFirst()
				.orElse(new JobCard());
	}

	public List<JobCard> findAll() {
		return namedParameterJdbcTemplate.query(SELECT_ALL_QUERY, new JobCardRowMapper());
	}

	/**
	 * Returns what KeyHolderFunctions.getKey derives from the card's own id and the key holder
	 * filled by the upsert.
	 */
	public long save(JobCard jobCard) {
		KeyHolder keyHolder = new GeneratedKeyHolder();
		MapSqlParameterSource params = prepareInsertQueryParams(jobCard);
		namedParameterJdbcTemplate.update(INSERT_QUERY, params, keyHolder);
		return KeyHolderFunctions.getKey(jobCard.getId(), keyHolder);
	}

	/**
	 * One batch upsert in list order; returns the per-statement update counts and no generated
	 * keys.
	 */
	public int[] saveAll(List<JobCard> jobCards) {
		List<MapSqlParameterSource> batchArgs = new ArrayList<MapSqlParameterSource>();

		for (JobCard jobCard : jobCards) {
			MapSqlParameterSource params = prepareInsertQueryParams(jobCard);
			batchArgs.add(params);
		}

		return namedParameterJdbcTemplate.batchUpdate(INSERT_QUERY, batchArgs.toArray(new MapSqlParameterSource[jobCards.size()]));
	}

	public boolean delete(long id) {
		MapSqlParameterSource params = new MapSqlParameterSource();
		params.addValue("id", id);
		return namedParameterJdbcTemplate.update(DELETE_QUERY, params) > 0;
	}

	/**
	 * Wraps the code in % on both sides, so "A12" matches any code containing A12. A % or _ in the
	 * input also acts as a wildcard, and a null code becomes the literal pattern %null%.
	 */
	public List<JobCard> findLikeCode(String code) {
		MapSqlParameterSource params = new MapSqlParameterSource();
		params.addValue("code", "%" + code + "%");
		return namedParameterJdbcTemplate.query(SELECT_BY_LIKE_CODE, params, new JobCardRowMapper());
	}

	/**
	 * Uses the same substring match on code, limited to cards whose status and inventory_status
	 * equal the given values exactly.
	 */
	public List<JobCard> findLikeCode(String code, String inventoryStatus, String status) {
		MapSqlParameterSource params = new MapSqlParameterSource();
		params.addValue("code", "%" + code + "%");
		params.addValue("inventory_status", inventoryStatus);
		params.addValue("status", status);
		return namedParameterJdbcTemplate.query(SELECT_BY_LIKE_CODE_AND_INV_STATUS_AND_STATUS, params, new JobCardRowMapper());
	}

	/**
	 * limit.intValue() throws on a null limit and truncates values outside the int range.
	 */
	public List<JobCard> findByUserAndLimit(String createdBy, Long limit) {
		MapSqlParameterSource params = new MapSqlParameterSource();
		params.addValue("limit", limit.intValue());
		params.addValue("created_by", createdBy);
		return namedParameterJdbcTemplate.query(SELECT_BY_LIMIT, params, new JobCardRowMapper());
	}

	/**
	 * Runs the caller's SQL text unchanged, with no parameters; its result columns must be ones
	 * JobCardRowMapper can read.
	 */
	public List<JobCard> findByQuery(String query){
		return namedParameterJdbcTemplate.query(query, new JobCardRowMapper());
	}
}
