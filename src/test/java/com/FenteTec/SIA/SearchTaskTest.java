package com.FenteTec.SIA;

import static org.junit.Assert.assertEquals;

import app.lyrics.fetch.SearchTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import webservice.StubWebService;

@RunWith(RobolectricTestRunner.class)
public class SearchTaskTest {

    @Test
    public void givesTheCallersAddressAndNothingAfterAFailure() throws Exception {
        StubWebService service = StandIns.webService();
        assertEquals("127.0.0.1", new SearchTask().execute().get());
        service.stop();
        assertEquals("", new SearchTask().execute().get());
    }
}
