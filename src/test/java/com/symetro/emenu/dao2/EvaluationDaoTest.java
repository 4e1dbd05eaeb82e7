/*
 * Saves, reads, updates and deletes one feedback row through EvaluationDao on the shared database
 * helper, after setUp empties the Evaluation table. The test also pins which getter reads back
 * each setter's value.
 */
package com.symetro.emenu.dao2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.symetro.emenu.model.Evaluation;
import com.symetro.emenu.util.AppSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The customer's feedback record kept in the Evaluation table.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, sdk = 35)
public class EvaluationDaoTest {

	private EvaluationDao dao;

	@Before
	public void setUp() {
		if (AppSettings.appContext == null) {
			AppSettings.appContext = RuntimeEnvironment.getApplication();
			AppSettings.init(AppSettings.appContext);
			AppSettings.loadSettings();
		}
		AppSettings.databaseHelper.getWritableDatabase().delete("Evaluation", null, null);
		dao = new EvaluationDao(AppSettings.databaseHelper);
	}

	@Test
	public void feedbackIsSavedReadUpdatedAndDeleted() {
		Evaluation eva = new Evaluation();
		eva.setId("E1");
		eva.setConsumeListId("L1");
		eva.setEnvironment(5);
		eva.setTaste(4);
		eva.setService(3);
		eva.setAdvice("好吃");
		eva.setName("王五");
		assertTrue(dao.save(eva));
		// The key is trimmed before the lookup, so a padded id still finds E1.
		Evaluation read = (Evaluation) dao.findByKey(" E1 ");
		// Service reads back as attitude, advice as others and name as appraiser. The phone was
		// never set and comes back as an empty string.
		assertEquals("5 4 3 好吃 王五 L1 ", read.getEnvironment() + " " + read.getTaste() + " " + read.getAttitude() + " "
				+ read.getOthers() + " " + read.getAppraiser() + " " + read.getConsumeListId() + " " + read.getPhone());
		eva.setTaste(1);
		assertTrue(dao.update(eva));
		assertEquals(1, ((Evaluation) dao.findByKey("E1")).getTaste());
		assertNull(dao.findByKey("E2"));
		// A blank key returns null, just as an unknown key does.
		assertNull(dao.findByKey(""));
		// deleteByKey accepts null as its second argument.
		assertTrue(dao.deleteByKey("E1", null));
		assertNull(dao.findByKey("E1"));
	}
}
