/* Shared by the body calculator pages (each includes it in its head): the page style, the form's submit
   and result area, and the helpers the pages' compute() functions use. A page keeps its inputs and compute(). */
(function () {
  var style = document.createElement('style');
  style.textContent = [
    'body { font-family: sans-serif; margin: 16px; }',
    'label { display: block; margin-top: 10px; }',
    'input, select { width: 100%; padding: 6px; box-sizing: border-box; }',
    'button { margin-top: 14px; padding: 8px 16px; }',
    '#result { margin-top: 16px; font-size: 1.2em; }',
    '.note { color: #666; font-size: 0.9em; }'
  ].join('\n');
  document.head.appendChild(style);

  // The form (id "calc") shows compute()'s text, or its error message, in a result area under it.
  document.addEventListener('DOMContentLoaded', function () {
    var form = document.getElementById('calc');
    var result = document.createElement('div');
    result.id = 'result';
    form.parentNode.insertBefore(result, form.nextSibling);
    form.onsubmit = function () { show(); return false; };
  });
})();

function num(id) { return parseFloat(document.getElementById(id).value); }
function val(id) { return document.getElementById(id).value; }
function round(x, d) { var f = Math.pow(10, d); return Math.round(x * f) / f; }
function show() {
  var text;
  try { text = compute(); } catch (e) { text = e.message; }
  document.getElementById('result').innerHTML = text;
}
function need() {
  for (var i = 0; i < arguments.length; i++) {
    if (!(arguments[i] > 0)) throw new Error('Please fill in every field with a positive number.');
  }
}

// Adult BMI pages.
function bmiCategory(bmi) {
  if (bmi < 18.5) return 'Underweight';
  if (bmi < 25) return 'Normal weight';
  if (bmi < 30) return 'Overweight';
  return 'Obese';
}

// Fitness test pages: points on a straight line between two values, and a run time typed as mm:ss.
function scale(value, zeroAt, fullAt, points) {
  var p = (value - zeroAt) / (fullAt - zeroAt) * points;
  return Math.max(0, Math.min(points, p));
}
function minutes(id) {
  var parts = val(id).split(':');
  var m = parseFloat(parts[0]) + (parts.length > 1 ? parseFloat(parts[1]) / 60 : 0);
  if (!(m > 0)) throw new Error('Enter the run time as mm:ss.');
  return m;
}

// Kids' and teens' BMI pages: international (IOTF) cut-offs by age and sex.
var CUTOFFS = { // age: [boys overweight, boys obese, girls overweight, girls obese]
  2: [18.41, 20.09, 18.02, 19.81], 3: [17.89, 19.57, 17.56, 19.36], 4: [17.55, 19.29, 17.28, 19.15],
  5: [17.42, 19.30, 17.15, 19.17], 6: [17.55, 19.78, 17.34, 19.65], 7: [17.92, 20.63, 17.75, 20.51],
  8: [18.44, 21.60, 18.35, 21.57], 9: [19.10, 22.77, 19.07, 22.81], 10: [19.84, 24.00, 19.86, 24.11],
  11: [20.55, 25.10, 20.74, 25.42], 12: [21.22, 26.02, 21.68, 26.67], 13: [21.91, 26.84, 22.58, 27.76],
  14: [22.62, 27.63, 23.34, 28.57], 15: [23.29, 28.30, 23.94, 29.11], 16: [23.90, 28.88, 24.37, 29.43],
  17: [24.46, 29.41, 24.70, 29.69], 18: [25, 30, 25, 30]
};
function cutoff(age, col) {
  var a = Math.min(18, Math.max(2, age));
  var lo = Math.floor(a), hi = Math.min(18, lo + 1);
  return CUTOFFS[lo][col] + (CUTOFFS[hi][col] - CUTOFFS[lo][col]) * (a - lo);
}
function childResult(minAge, maxAge) {
  var h = num('height'), w = num('weight'), age = num('age');
  need(h, w, age);
  if (age < minAge || age > maxAge) throw new Error('Age must be between ' + minAge + ' and ' + maxAge + '.');
  var bmi = w / Math.pow(h / 100, 2);
  var col = val('sex') == 'm' ? 0 : 2;
  var over = cutoff(age, col), obese = cutoff(age, col + 1);
  var cat = bmi >= obese ? 'Obese' : (bmi >= over ? 'Overweight' : 'Not overweight');
  return 'BMI: ' + round(bmi, 1) + ' kg/m&sup2;<br>' + cat +
    ' (overweight from ' + round(over, 1) + ', obese from ' + round(obese, 1) + ' at this age)';
}
