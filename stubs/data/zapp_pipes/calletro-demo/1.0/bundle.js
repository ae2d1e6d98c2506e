// The app's data pipes: get(url, onResult, onError) fetches the data source at url, an atom feed
// as JSON, and hands its text to onResult, or its status to onError.
function get(url, onResult, onError) {
  var request = new XMLHttpRequest();
  request.open('GET', url);
  request.onreadystatechange = function () {
    if (request.readyState !== XMLHttpRequest.DONE) {
      return;
    }
    if (request.status === 200) {
      onResult(JSON.stringify(JSON.parse(request.responseText)));
    } else {
      onError(request.status);
    }
  };
  request.send(null);
}
